/*
 * Fetches a video's contentDetails off the UI thread through YouTubeService.getVideo and reports
 * the outcome on the main thread. One shared instance runs every load on a pool of three daemon
 * threads, so at most three requests run at once and the rest queue. Each load ends in one
 * callback: onViewsChanged after the details are written into the video, or onLoadFailed when the
 * answer was unsuccessful, empty or threw.
 */
package com.caltaren.app.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.caltaren.app.MainApplication;
import com.caltaren.app.services.youtube.entity.YTBVideoPageBean;
import com.caltaren.app.services.youtube.service.YouTubeService;
import com.caltaren.app.utils.Constraint;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import retrofit2.Response;

/**
 * Loads a video's contentDetails (its duration) in the background, stores them on the video and
 * tells the listener on the UI thread.
 */
public class AsyncComDataLoader {

    private static AsyncComDataLoader instance;

    /**
     * Daemon threads do not keep the process alive on their own, and all three threads share the
     * name AsyncComDataLoader.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AsyncComDataLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Results are posted to the main looper, so listeners may touch the views they are handed.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the single instance lazily; synchronized so that two threads calling at once cannot
     * create two instances.
     */
    public static synchronized AsyncComDataLoader getInstance() {
        if (instance == null) {
            instance = new AsyncComDataLoader();
        }
        return instance;
    }

    public void load(final IComDataLoaderListener<YTBVideoPageBean.ContentDetails> listener,
                     final YTBVideoPageBean.YouTubeVideo video, final View... views) {
        // The service is looked up on the calling thread before the task is queued.
        final YouTubeService service = MainApplication.getInstance().getRepositoryManager()
                .obtainService(YouTubeService.class);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                YTBVideoPageBean.ContentDetails details = null;
                try {
                    Response<YTBVideoPageBean> response =
                            service.getVideo(Constraint.YouTube.DEFAULT_REQUEST_PARAMS, video.getId()).execute();
                    // Only the first item of a successful, non-empty answer is used; any other
                    // outcome leaves details null.
                    if (response.isSuccessful() && response.body() != null) {
                        List<YTBVideoPageBean.YouTubeVideo> items = response.body().items;
                        if (items != null && !items.isEmpty()) {
                            details = items.get(0).contentDetails;
                        }
                    }
                } catch (Exception e) {
                    // Any exception, a network failure included, is treated the same as an empty
                    // answer.
                    details = null;
                }
                final YTBVideoPageBean.ContentDetails loaded = details;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            listener.onLoadFailed(views);
                            return;
                        }
                        // The video is updated on the main thread before the listener is told.
                        video.contentDetails = loaded;
                        listener.onViewsChanged(new IComDataLoader<YTBVideoPageBean.ContentDetails>() {
                            @Override
                            public YTBVideoPageBean.ContentDetails getLoadDataObj() {
                                return loaded;
                            }
                        }, views);
                    }
                });
            }
        });
    }
}
