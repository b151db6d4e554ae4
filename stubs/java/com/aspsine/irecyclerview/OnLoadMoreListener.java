// Stand-in for com.aspsine.irecyclerview.OnLoadMoreListener (IRecyclerView library, not served).
package com.aspsine.irecyclerview;

import android.view.View;

public interface OnLoadMoreListener {
    /** The list's end was reached; loadMoreView is the footer. */
    void onLoadMore(View loadMoreView);
}
