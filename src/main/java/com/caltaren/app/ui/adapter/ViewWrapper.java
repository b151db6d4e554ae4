/*
 * Row holder that keeps its item view under its own type V, so adapters read it back through
 * getView without a cast.
 */
package com.caltaren.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {
    private V view;

    public ViewWrapper(V itemView) {
        super(itemView);
        this.view = itemView;
    }

    public V getView() {
        return view;
    }


}
