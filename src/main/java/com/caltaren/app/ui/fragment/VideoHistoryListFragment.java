package com.caltaren.app.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.caltaren.app.db.model.VideoHistory;
import com.caltaren.app.ui.adapter.VideoHistoryAdapter;
import com.caltaren.app.ui.view.PaddingDecorationView;
import com.caltaren.massage.R;

import java.sql.SQLException;
import java.util.List;

/**
 * Lists stored VideoHistory rows whose view flag is true, newest first, ten per page.
 */
public class VideoHistoryListFragment extends BaseFragment {

    public static String TAG = "VideoHistoryListFragment";


    IRecyclerView recyclerView;

    VideoHistoryAdapter adapter;

    boolean loading;

    Dao<VideoHistory, String> historyDao;

    /**
     * Zero-based page number. The query offset is pageIndex * 10, so page 3 begins at row 30.
     */
    Long pageIndex = 0l;

    public void setupRecyclerView() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshing(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new PaddingDecorationView(getContext(), R.dimen.recycler_item_padding));
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View view) {
                // Scroll events are ignored while a page is loading, so the same page is not
                // requested twice.
                if (!loading)
                    loadNextPage();
            }
        });
        // A rebuilt view shows the rows the adapter kept, so only an empty list queries.
        if (adapter.getItemCount() == 0) loadHistory();
        loadBanner();
    }

    // Loads one page of ten viewed videos, newest first
    public void loadHistory() {
        try {
            QueryBuilder<VideoHistory, String> qb = historyDao.queryBuilder();
            List<VideoHistory> history = qb.offset(pageIndex * 10).limit(10l).orderBy("modified_date", false).where().eq("view", Boolean.TRUE).query();
            onHistoryLoaded(history);
        } catch (SQLException e) {
            e.printStackTrace();
            loading = false;
        }
    }

    /**
     * Appends one page to the adapter, also when the view has gone meanwhile. An empty result
     * leaves the list unchanged, and the passed list is not cleared afterwards.
     */
    public void onHistoryLoaded(List<VideoHistory> list) {
        loading = false;
        if (recyclerView != null) recyclerView.setRefreshing(false);
        if (!list.isEmpty()) {
            adapter.getItems().addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadNextPage() {
        // The page number is raised before the query, so the first load-more fetches rows 10-19.
        pageIndex = pageIndex + 1;
        loading = true;
        loadHistory();
    }
}
