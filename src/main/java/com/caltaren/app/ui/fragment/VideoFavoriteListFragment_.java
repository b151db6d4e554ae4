/*
 * Adds view lookup, threading and database setup around VideoFavoriteListFragment. During
 * onCreate, init_ builds the adapter and the VideoHistory DAO. onViewCreated then fires the
 * notifier, so onViewChanged finds the list and calls setupRecyclerView. loadFavorites is pushed
 * onto a background executor and onFavoritesLoaded back onto the UI thread, and onDestroy releases
 * the database helper taken in init_. The adapter lives from onCreate to onDestroy, while the view
 * and recyclerView are dropped in onDestroyView.
 */
package com.caltaren.app.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.caltaren.app.db.DatabaseHelper;
import com.caltaren.app.db.model.VideoHistory;
import com.caltaren.app.ui.adapter.VideoHistoryAdapter_;
import com.caltaren.massage.R;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoFavoriteListFragment_ extends VideoFavoriteListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this fragment's own notifier is the current one, so
        // registerOnViewChangedListener in init_ attaches to it; the previous notifier is put back
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return rootView_ == null ? null : rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            // Used only when the parent class supplies no view; attachToRoot is false because the
            // fragment's container adds the returned view itself.
            rootView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView_ = null;
        // Nulling recyclerView lets onFavoritesLoaded skip the spinner when a query finishes after
        // the view is gone.
        recyclerView = null;
    }

    private DatabaseHelper databaseHelper;

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = VideoHistoryAdapter_.newInstance(getActivity());
        databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        {
            try {
                // On failure the error is logged and historyDao stays null.
                historyDao = databaseHelper.getDao(VideoHistory.class);
            } catch (SQLException e) {
                Log.e("VideoFavoriteListFragme", "Could not create DAO videoVideoHistoryDao", e);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (IRecyclerView) hasViews.internalFindViewById(R.id.listview);
        setupRecyclerView();
    }

    @Override
    void onFavoritesLoaded(final List<VideoHistory> list) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The base method touches the adapter and the list widget, so it runs on the UI
                // thread with no delay.
                VideoFavoriteListFragment_.super.onFavoritesLoaded(list);
            }
        }, 0);
    }

    @Override
    void loadFavorites() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    VideoFavoriteListFragment_.super.loadFavorites();
                } catch (Throwable e) {
                    // Any Throwable from the query, not only the SQLException the base method
                    // catches, is passed to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with getHelper in init_; the helper is released before the parent's onDestroy
        // runs.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VideoFavoriteListFragment> {

        @Override
        public VideoFavoriteListFragment build() {
            // Building the subclass gives callers the threaded loadFavorites and
            // onFavoritesLoaded, with the builder's arguments attached.
            VideoFavoriteListFragment_ fragment_ = new VideoFavoriteListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
