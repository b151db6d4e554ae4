package com.caltaren.app.loader;

import android.view.View;

/**
 * Told on the UI thread how a load ended. views are the ones handed to the load.
 */
public interface IComDataLoaderListener<T> {

    void onViewsChanged(IComDataLoader<T> loader, View... views);

    void onLoadFailed(View... views);
}
