/*
 * Shows a paged list of YouTube videos for one entityId, fetched through YouTuBeModel with RxJava
 * and paged by the nextPageToken each response carries. Pull-to-refresh and setEntityId go through
 * refresh, which clears the token and replaces the adapter items. The load-more footer and its
 * retry button go through loadMore, which appends. Both end in requestPage, whose loading flag
 * keeps a second request from starting until the stream ends; without a network no request is
 * sent.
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
import com.caltaren.app.ui.adapter.VideoYoutubeAdapter;
import com.caltaren.app.ui.view.PaddingDecorationView;
import com.caltaren.app.utils.Constraint;
import com.caltaren.app.utils.StringUtils;
import com.caltaren.app.utils.Utils;
import com.caltaren.massage.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class VideoListFragment extends BaseFragment {

    public static String TAG = "VideoListFragment";

    IRecyclerView recyclerView;

    VideoYoutubeAdapter adapter;

    public String entityId;

    MainApplication app;
    boolean loading;

    //服务器端是否有数据
    boolean hasMore = true;
    String nextPageToken = "";

    private YouTuBeModel model;

    public void setEntityId(String entityId) {
        this.entityId = entityId;
        // Touches recyclerView, so this only works while the view exists; the refresh is posted so
        // it runs after the scroll request.
        recyclerView.scrollToPosition(0);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void setupRecyclerView() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(true);
        // Network state is read once here; refresh stays disabled for a view created offline.
        recyclerView.setRefreshEnabled(Utils.isNetworkAvailable(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new PaddingDecorationView(getContext(), R.dimen.recycler_item_padding));
        // Offline, the footer starts in its error state; online it stays hidden until a load-more.
        if (!Utils.isNetworkAvailable(getContext())) {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        } else {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View view) {
                loadMore();
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Only an empty adapter gets the spinner; a rebuilt view keeps the items the adapter
        // already holds.
        if (adapter.getItemCount() == 0 && Utils.isNetworkAvailable(getContext())) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setRefreshing(true);
                }
            });
        }
        ((LoadMoreFooterView) recyclerView.getLoadMoreFooterView()).setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry(LoadMoreFooterView view) {
                if (!Utils.isNetworkAvailable(getContext())) {
                    Utils.showNetworkError(getContext());
                } else {
                    loadMore();
                }
            }
        });
        loadBanner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app must already be set: VideoListFragment_ assigns it in init_ before calling this
        // method.
        model = new YouTuBeModel(app.getRepositoryManager());
    }

    /**
     * A refresh asks for the first page and passes loadMore=false, so the result replaces the
     * adapter items instead of being appended.
     */
    void refresh() {
        if (!loading) {
            // Resetting the token asks for the first page again.
            nextPageToken = "";
            requestPage(true, false);
        }
    }

    public void loadMore() {
        if (!loading) {
            // Once a response came back without a next token, load-more sends nothing and the
            // footer keeps its current status.
            if (!hasMore) {
                loading = false;
            } else {
                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                requestPage(true, true);
            }
        }
    }

    private void requestPage(boolean first, boolean loadMore) {
        loading = true;
        // The flag is raised first and dropped again when offline, so a failed check leaves no
        // request marked as pending.
        if (!Utils.isNetworkAvailable(getContext())) {
            loading = false;
            if (recyclerView != null) {
                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                recyclerView.setRefreshing(false);
            }
        } else {
            Log.i("entityId", entityId);
            // Fetched on the io scheduler and delivered on the main thread; bindUntilEvent ends
            // the stream when the fragment pauses, and errors pass through RetryWithDelay before
            // onError sees them.
            this.disposable = model.getVideoPage(nextPageToken, entityId, Constraint.YouTube.VIDEO_REQUEST_PARAM, first)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.PAUSE))
                    .retryWhen(new RetryWithDelay(3, 2))
                    .doAfterTerminate(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs after onComplete or onError, so loading is also cleared on the
                            // error path, which the observer itself does not do.
                            loading = false;
                        }
                    })
                    .subscribeWith(new DisposableObserver<YTBVideoPageBean>() {
                        @Override
                        public void onNext(YTBVideoPageBean value) {
                            onPageLoaded(value);
                        }

                        @Override
                        public void onComplete() {
                            loading = false;
                            if (loadMore)
                                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                            else recyclerView.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError()", e);
                            // A failed load-more shows the footer's error state; a failed refresh
                            // only stops the spinner and keeps the old items.
                            if (loadMore)
                                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                            else recyclerView.setRefreshing(false);

                        }

                        public void onPageLoaded(YTBVideoPageBean bean) {
                            // Example: a refresh answer with ten items and a non-empty
                            // nextPageToken replaces the list with those ten, stores the token and
                            // leaves hasMore true. A later answer without a token appends its
                            // items and sets hasMore false, keeping the previous token.
                            hasMore = !StringUtils.isEmpty(bean.nextPageToken);
                            if (hasMore)
                                nextPageToken = bean.nextPageToken;
                            if (loadMore) {
                                adapter.appendItems(bean.items);
                            } else {
                                adapter.setItems(bean.items);
                            }
                            loading = false;
                        }
                    });
        }
    }

}
