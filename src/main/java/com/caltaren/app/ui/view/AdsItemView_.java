/*
 * Subclass of AdsItemView that inflates the ad_item layout into itself. create() builds an
 * instance and calls onFinishInflate directly, and alreadyInflated_ stops the layout from being
 * added twice if onFinishInflate runs again. No listener is registered on its notifier, so
 * notifyViewChanged has nothing to update.
 */
package com.caltaren.app.ui.view;

import android.content.Context;
import android.view.View;

import com.caltaren.massage.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdsItemView_
        extends AdsItemView
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public AdsItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this instead of the constructor alone, which leaves the view empty until onFinishInflate
     * runs.
     */
    public static AdsItemView create(Context context) {
        AdsItemView_ instance = new AdsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.ad_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


}
