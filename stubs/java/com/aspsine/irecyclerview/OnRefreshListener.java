// Stand-in for com.aspsine.irecyclerview.OnRefreshListener (IRecyclerView library, not served).
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
