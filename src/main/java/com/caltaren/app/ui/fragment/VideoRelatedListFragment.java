/*
 * Shows a paged list of videos related to entityId, with pull-to-refresh and load-more.
 * setupRecyclerView sends the refresh gesture, load-more and the footer's retry button to refresh
 * or loadMore, and both of those call loadPage. loadPage requests one page with the current
 * nextPageToken, and handlePage replaces or appends the adapter's items. The loading flag is
 * shared by these paths, so a gesture that arrives while a request is in flight is ignored;
 * hasMore and nextPageToken carry paging state from one response to the next. mainApplication must
 * be set before onCreate, and recyclerView and adapter must be set before setupRecyclerView.
 */
package com.caltaren.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.caltaren.app.MainApplication;
import com.caltaren.app.rxerrorhandler.handler.RetryWithDelay;
import com.caltaren.app.services.youtube.YouTuBeModel;
import com.caltaren.app.services.youtube.entity.YTBVideoPageBean;
import com.caltaren.app.ui.adapter.VideoRelatedAdapter;
import com.caltaren.app.ui.view.PaddingDecorationView;
import com.caltaren.app.utils.Constraint;
import com.caltaren.app.utils.StringUtils;
import com.caltaren.app.utils.Utils;
import com.caltaren.massage.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class VideoRelatedListFragment extends BaseFragment {

    public static String logTag = "VideoListFragment";
    /**
     * Set by refresh, loadMore and loadPage. Cleared when a page is handled, after the request
     * ends either way, and when the network is missing.
     */
    boolean loading;
    /**
     * Becomes false when a page arrives with an empty nextPageToken; after that loadMore does
     * nothing.
     */
    boolean hasMore = true;
    /**
     * Token sent with the next request. It is replaced when a page reports another one, and a
     * refresh empties it.
     */
    String nextPageToken = "";
    String entityId;
    VideoRelatedAdapter adapter;
    IRecyclerView recyclerView;
    MainApplication mainApplication;
    private YouTuBeModel videoModel;

    /**
     * With no network, pull-to-refresh is disabled and the footer starts in ERROR so its retry
     * control shows; with a network, the footer is hidden.
     */
    public void setupRecyclerView() {

        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshEnabled(Utils.isNetworkAvailable(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new PaddingDecorationView(getContext(), R.dimen.recycler_item_padding));
        if (!Utils.isNetworkAvailable(getContext()))
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        else
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        recyclerView.setOnLoadMoreListener(
                new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(View view) {
                        if (!loading)
                            loadMore();
                    }
                });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading)
                    refresh();
            }
        });
        // An empty list with a network starts the refresh spinner; the post delays the call until
        // the view has been laid out.
        if (adapter.getItemCount() == 0 && Utils.isNetworkAvailable(getContext())) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setRefreshing(true);
                }
            });
        }
        ((LoadMoreFooterView) this.recyclerView.getLoadMoreFooterView()).setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry(LoadMoreFooterView view) {
                if (!Utils.isNetworkAvailable(VideoRelatedListFragment.this.getContext())) {
                    Utils.showNetworkError(VideoRelatedListFragment.this.getContext());

                } else {
                    if (!loading) {
                        loadMore();

                    }
                }
            }
        });
        loadBanner();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mainApplication must already be set here; VideoRelatedListFragment_ assigns it in init_
        // before it calls super.onCreate.
        this.videoModel = new YouTuBeModel(mainApplication.getRepositoryManager());

    }

    /**
     * Replaces the adapter contents with the first page.
     */
    void refresh() {
        loading = true;
        nextPageToken = "";

        // loadingMore is false, so handlePage replaces the adapter items instead of appending to
        // them.
        loadPage(true, false);

    }

    /**
     * When hasMore is false this returns at once and leaves the footer as it was.
     */
    public void loadMore() {
        if (hasMore) {
            loading = true;
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);

            loadPage(true, true);
        }
    }

    /**
     * firstPage goes straight to getRelatedVideos. loadingMore decides whether handlePage appends
     * or replaces, and whether the footer or the refresh spinner is reset when the request ends.
     */
    private void loadPage(boolean firstPage, final boolean loadingMore) {

        loading = true;
        if (!Utils.isNetworkAvailable(getContext())) {
            loading = false;
            // recyclerView is null after onDestroyView in VideoRelatedListFragment_, so the
            // indicators are reset only while the view exists.
            if (recyclerView != null) {
                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                recyclerView.setRefreshing(false);
            }
        } else {
            Log.i("entityId", entityId);
            // The request runs on the io scheduler, delivers on the main thread and is disposed
            // when the fragment pauses. RetryWithDelay(3, 2) retries it before onError sees the
            // failure.
            this.disposable
                    = videoModel.getRelatedVideos(nextPageToken, entityId, Constraint.YouTube.SEARCH_REQUEST_PARAMS, firstPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.PAUSE))
                    .retryWhen(new RetryWithDelay(3, 2))
                    .doAfterTerminate(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs after onComplete or onError, so loading is cleared even when
                            // the request fails.
                            loading = false;
                        }
                    })
                    .subscribeWith(new DisposableObserver<YTBVideoPageBean>() {
                        @Override
                        public void onNext(YTBVideoPageBean videoPage) {
                            handlePage(videoPage);
                        }

                        @Override
                        public void onComplete() {
                            loading = false;
                            if (loadingMore)
                                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                            else
                                recyclerView.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(logTag, "onError()", e);
                            // On error the items and nextPageToken stay unchanged, so a retry asks
                            // for the same page again.
                            if (loadingMore)
                                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                            else
                                recyclerView.setRefreshing(false);
                        }

                        public void handlePage(YTBVideoPageBean videoPage) {
                            // Example: a page whose nextPageToken is "abc" stores that token and
                            // keeps hasMore true; a page with an empty token sets hasMore false
                            // and keeps the previous token.
                            hasMore = !StringUtils.isEmpty(videoPage.nextPageToken);
                            if (hasMore) {
                                nextPageToken = videoPage.nextPageToken;

                            }
                            if (loadingMore) {
                                adapter.appendItems(videoPage.items);
                            } else {
                                adapter.setItems(videoPage.items);
                            }
                            loading = false;


                        }
                    });
        }


    }
}
