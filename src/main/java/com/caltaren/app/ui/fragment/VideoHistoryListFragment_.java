/*
 * Supplies the history list with its view lookup, database access and threading. init_, run from
 * onCreate, creates the adapter, takes the DatabaseHelper from OpenHelperManager and fetches the
 * VideoHistory DAO. onViewCreated then triggers onViewChanged, which binds R.id.listview and calls
 * setupRecyclerView. loadHistory is overridden to run the query on BackgroundExecutor,
 * onHistoryLoaded is overridden to apply the rows on the UI thread, and onDestroy hands the helper
 * back.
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

public final class VideoHistoryListFragment_
        extends VideoHistoryListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes the registration in init_ land on this fragment's notifier;
        // the previous one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            // Fallback when the parent returns no view: fragment_list is inflated without
            // attaching, since the container adds the returned view.
            rootView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView_ = null;
        // After this, onHistoryLoaded still adds rows to the adapter but leaves the spinner alone;
        // the adapter outlives the view and fills the next one.
        recyclerView = null;
    }

    private DatabaseHelper databaseHelper;

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created once per fragment instance, so on a rebuilt view setupRecyclerView finds the
        // earlier rows and skips the first query.
        adapter = VideoHistoryAdapter_.newInstance(getActivity());
        databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        {
            try {
                historyDao = databaseHelper.getDao(VideoHistory.class);
            } catch (SQLException e) {
                // The tag is cut to 23 characters, the tag length limit of Android's Log on older
                // releases; historyDao stays null on failure.
                Log.e("VideoHistoryListFragmen", "Could not create DAO videoVideoHistoryDao", e);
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
        // Runs after each onCreateView, so recyclerView, its listeners and its decoration are set
        // up anew for every view.
        recyclerView = (IRecyclerView) hasViews.internalFindViewById(R.id.listview);
        setupRecyclerView();
    }

    @Override
    public void onHistoryLoaded(final List<VideoHistory> list) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Posted with zero delay so the adapter changes happen on the UI thread.
                VideoHistoryListFragment_.super.onHistoryLoaded(list);
            }
        }, 0);
    }

    @Override
    public void loadHistory() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Calls the parent query directly; calling this.loadHistory here would queue
                    // another background task instead.
                    VideoHistoryListFragment_.super.loadHistory();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the helper acquired in init_, before the parent's own teardown.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, VideoHistoryListFragment> {

        @Override
        public VideoHistoryListFragment build() {
            // Always yields the subclass, so the threaded overrides are in effect.
            VideoHistoryListFragment_ fragment_ = new VideoHistoryListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
