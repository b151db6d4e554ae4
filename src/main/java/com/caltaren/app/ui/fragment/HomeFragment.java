/*
 * Home screen that shows a slider of configured games above a pull-to-refresh list of YouTube
 * videos from the channels of the stored video groups. setupRecyclerView runs once the views
 * exist: it wires the list, reads the channel ids, and sets up the slider and the banner. refresh
 * reloads from the first channel and replaces the rows, and loadMore takes the next channel in
 * turn and appends its next page. Both go through requestVideos, which fetches on a background
 * thread and, on the main thread, records the channel's next token and updates the adapter.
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
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.j256.ormlite.dao.Dao;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.caltaren.app.MainApplication;
import com.caltaren.app.db.model.VideoGroup;
import com.caltaren.app.rxerrorhandler.handler.RetryWithDelay;
import com.caltaren.app.services.domain.Config;
import com.caltaren.app.services.youtube.YouTuBeModel;
import com.caltaren.app.services.youtube.entity.YTBVideoPageBean;
import com.caltaren.app.ui.adapter.VideoYoutubeAdapter;
import com.caltaren.app.ui.view.PaddingDecorationView;
import com.caltaren.app.utils.Constraint;
import com.caltaren.app.utils.StringUtils;
import com.caltaren.app.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {
    public static String TAG = "HomeFragment";


    MainApplication app;
    IRecyclerView recyclerView;
    SliderLayout sliderLayout;
    VideoYoutubeAdapter adapter;

    Dao<VideoGroup, String> groupDao;
    /**
     * Set from the start of requestVideos until the request ends; refresh and loadMore do nothing
     * while it is set, which also keeps channelId unchanged until handlePage reads it.
     */
    boolean loading;
    String channelId;
    boolean hasNextPage = true;
    /**
     * Token sent with the next request: empty for the first channel after refresh, and null for a
     * channel that loadMore asks for the first time.
     */
    String pageToken = "";
    /**
     * Next page token per channel id, filled as pages arrive; null once a channel's last page has
     * been shown. refresh() seeds only the first channel, with an empty token.
     */
    Map<String, String> pageTokens = new HashMap<>();
    /**
     * Grows by one for each channel looked at, skipped ones included, and is taken modulo the
     * number of channels.
     */
    int channelIndex = 0;
    boolean retryPending = false;
    private YouTuBeModel model;
    List<String> channelIds = new ArrayList<>();

    private void setupSlider() {

        if (app.config.getGames() == null || app.config.getGames().isEmpty()) {
            sliderLayout.setVisibility(View.GONE);
            return;
        }
        sliderLayout.setVisibility(View.VISIBLE);

        // Each game becomes a slide showing its name and avatar, and tapping it opens the game's
        // URL.
        for (final Config.Game game : app.config.getGames()) {
            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView
                    .description(game.getName())
                    .image(game.getAvatar())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            Utils.openLink(getContext(), game.getUrl());
                        }
                    });

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setDuration(4000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(disposable!=null) disposable.dispose();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app must already be set here; HomeFragment_ assigns it in init_ before calling this
        // onCreate.
        model = new YouTuBeModel(app.getRepositoryManager());
    }

    @Override
    public void onStop() {
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
        super.onStop();
    }

    public void setupRecyclerView() {
        getActivity().setTitle(com.caltaren.massage.R.string.app_name);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is offered only if the network is available at setup. Load-more stays
        // enabled and starts in the error state when offline, so its footer offers a retry.
        recyclerView.setRefreshEnabled(Utils.isNetworkAvailable(getContext()));
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        if (!Utils.isNetworkAvailable(getContext())) {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        } else {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
        recyclerView.addItemDecoration(new PaddingDecorationView(getContext(), com.caltaren.massage.R.dimen.recycler_item_padding));
        ((LoadMoreFooterView) recyclerView.getLoadMoreFooterView()).setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry(LoadMoreFooterView loadMoreFooterView) {
                if (!Utils.isNetworkAvailable(getContext())) {
                    Utils.showNetworkError(getContext());
                } else {
                    loadMore();
                }

            }
        });
        // Tokens and channel ids are rebuilt each time the view is set up; channelIndex is reset
        // only by refresh.
        pageTokens = new HashMap<>();
        channelIds.clear();
        try {
            // Groups are read ordered by the ord column, descending, and a channel shared by
            // several groups is listed once, at its first place. A database error is printed and
            // leaves the list empty, so refresh and loadMore then ask for nothing.
            List<VideoGroup> groups = groupDao.queryBuilder().orderBy("ord",false).query();
            for (VideoGroup group : groups) {
                if (!channelIds.contains(group.getChannelid()))
                    channelIds.add(group.getChannelid());
            }
        } catch (SQLException e) {
            e.printStackTrace();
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
        // The first load is shown only when there are channels, network and an empty adapter. The
        // adapter lives as long as the fragment, so a recreated view whose rows are already shown
        // keeps them. The call is posted so it runs after layout, by which time the view may be
        // gone.
        if (!channelIds.isEmpty() && Utils.isNetworkAvailable(getContext()) && adapter.getItemCount() == 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) recyclerView.setRefreshing(true);
                }
            });
        }
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setupSlider();
        loadBanner();
    }

    void refresh() {
        // Clearing the tokens makes every channel count as not yet asked for by the loadMore calls
        // that follow.
        if (!loading) {
            pageTokens.clear();
            channelIndex = 0;
            // With no channels there is nothing to ask for, and the refresh indicator is stopped.
            if (channelIds.isEmpty()) {
                recyclerView.setRefreshing(false);
                return;
            }
            // Refresh restarts at channel 0, and the increment makes the next loadMore ask
            // channel 1.
            channelId = channelIds.get(this.channelIndex % this.channelIds.size());
            pageToken = "";
            pageTokens.put(channelId, pageToken);
            this.channelIndex++;
            this.requestVideos(true, false);
        }
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    // Each load-more request moves on to the next channel in round-robin order, passing over the
    // channels whose last page has been shown; once no channel has a next page it does nothing.
    public void loadMore() {
        if (!loading) {
            for (int i = 0; i < this.channelIds.size(); i++) {
                this.channelId = this.channelIds.get(this.channelIndex % this.channelIds.size());
                this.pageToken = this.pageTokens.get(this.channelId);
                this.channelIndex++;
                // A key with a null value marks a finished channel. With channels A, B and C after
                // a refresh of A, only A has a key, so the first loadMore asks B with a null
                // token. Once A's value is null, A is passed over, and if every channel is null
                // the loop ends after one pass with no request.
                if (this.pageToken != null || !this.pageTokens.containsKey(this.channelId)) {
                    this.requestVideos(true, true);
                    return;
                }
            }
        }
    }


    /**
     * firstPage is true from both callers; isLoadMore decides between appending and replacing, and
     * which indicator an error updates.
     */
    private void requestVideos(final boolean firstPage, final boolean isLoadMore) {

        loading = true;
        // When offline the request ends at once: the flag is cleared, the footer shows its retry
        // state and the refresh indicator stops.
        if (!Utils.isNetworkAvailable(getContext())) {
            loading = false;
            if (recyclerView != null) {
                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                recyclerView.setRefreshing(false);
            }
            return;
        }
        // The page is fetched on the io scheduler and handled on the main thread. The stream ends
        // when the fragment pauses, and errors go to RetryWithDelay(3, 2) through retryWhen, so
        // only what it passes on reaches onError. The new subscription replaces the one held in
        // disposable.
        disposable= model.getVideos("home",pageToken, channelId, Constraint.YouTube.SEARCH_REQUEST_PARAMS, firstPage)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.PAUSE)).retryWhen(new RetryWithDelay(3, 2)).
                        doAfterTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                // This clears the flag after either end; on the error path it is
                                // the only place the flag is cleared.
                                loading = false;
                            }
                        })
                .subscribeWith(new DisposableObserver<YTBVideoPageBean>() {


                    @Override
                    public void onNext(YTBVideoPageBean value) {
                        this.handlePage(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError()", e);
                        // A failed load-more switches the footer to its retry state, and a failed
                        // refresh stops the refresh indicator.
                        if (isLoadMore) {
                            if (recyclerView != null) {
                                recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                            }
                        } else if (recyclerView != null) {
                            recyclerView.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete()");
                        loading = false;
                        if (recyclerView != null) {
                            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                            recyclerView.setRefreshing(false);
                        }

                    }

                    public void handlePage(YTBVideoPageBean body) {
                        // A page with an empty nextPageToken is still shown, and its channel's token
                        // becomes null, after a refresh as after a load-more.
                        hasNextPage = !StringUtils.isEmpty(body.nextPageToken);
                        // The token is stored under channelId, read at the time the page arrives,
                        // so the next loadMore for that channel sends it.
                        pageTokens.put(channelId, hasNextPage ? body.nextPageToken : null);
                        // A load-more page goes after the rows already shown; a refresh page
                        // replaces them.
                        if (isLoadMore) {
                            adapter.appendItems(body.items);
                        } else {
                            adapter.setItems(body.items);
                        }
                    }

                });
    }
}
