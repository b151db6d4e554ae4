/*
 * Item decoration that gives every list item the same pixel offset on all four sides, so
 * neighbouring items end up two paddings apart.
 */
package com.caltaren.app.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PaddingDecorationView extends RecyclerView.ItemDecoration {
    private int padding;

    public PaddingDecorationView(int padding) {
        this.padding = padding;
    }

    /**
     * Reads a dimension resource and converts it to whole pixels for the current screen before
     * delegating.
     */
    public PaddingDecorationView(Context context, int paddingResId) {
        this(context.getResources().getDimensionPixelSize(paddingResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(padding, padding, padding, padding);
    }
}
