/*
 * Lists the videos marked favorite in the local VideoHistory table ten at a time and appends the
 * next page when the list is scrolled to its end. setupRecyclerView wires the list and asks for
 * page zero. Each load-more then goes through loadNextPage, loadFavorites runs the query and
 * onFavoritesLoaded appends the rows. The shared loading flag stops a second load-more while one
 * is pending.
 */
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

public class VideoFavoriteListFragment extends BaseFragment {

    public static String TAG = "VideoFavoriteListFragment";

    IRecyclerView recyclerView;

    VideoHistoryAdapter adapter;

    boolean loading;

    Dao<VideoHistory, String> historyDao;

    Long pageIndex = 0l;

    public void setupRecyclerView() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshing(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        recyclerView.addItemDecoration(new PaddingDecorationView(getContext(), R.dimen.recycler_item_padding));
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View view) {
                // Skipped while a page is pending, so one scroll does not advance pageIndex twice.
                if (!loading)
                    loadNextPage();
            }
        });
        // A rebuilt view shows the rows the adapter kept, so only an empty list queries.
        if (adapter.getItemCount() == 0) loadFavorites();
        loadBanner();
    }

    // Loads one page of ten favorites, newest first
    void loadFavorites() {
        try {
            QueryBuilder<VideoHistory, String> qb = historyDao.queryBuilder();
            // Page n starts at row n times ten. With pageIndex 2 the offset is 20, so rows 21 to
            // 30 of the favorites are returned, sorted by modified_date descending.
            onFavoritesLoaded(qb.offset(pageIndex * 10).limit(10l).orderBy("modified_date", false)
                    .where().eq("favorite", Boolean.TRUE).query());
        } catch (SQLException e) {
            e.printStackTrace();
            // Clearing the flag lets the next load-more run again, while pageIndex keeps the value
            // loadNextPage gave it.
            loading = false;
        }
    }

    /**
     * An empty page leaves the adapter untouched. The refresh spinner, if the view still stands,
     * and the loading flag are cleared in either case.
     */
    void onFavoritesLoaded(List<VideoHistory> list) {
        if (recyclerView != null) recyclerView.setRefreshing(false);
        loading = false;
        if (!list.isEmpty()) {
            adapter.getItems().addAll(list);
            adapter.notifyDataSetChanged();
            list.clear();
        }
    }

    public void loadNextPage() {
        pageIndex = pageIndex + 1;
        loading = true;
        loadFavorites();
    }
}
