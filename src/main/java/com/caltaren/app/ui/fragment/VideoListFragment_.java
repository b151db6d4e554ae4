/*
 * Binds VideoListFragment to its layout, arguments and application. init_ runs before the parent's
 * onCreate, reading entityId from the arguments and setting app and the adapter, which
 * VideoListFragment.onCreate needs to build its model. onViewCreated then fires the notifier, so
 * onViewChanged finds R.id.listview and calls setupRecyclerView. The builder stores entityId in
 * the arguments that readArguments later reads.
 */
package com.caltaren.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.caltaren.app.MainApplication_;
import com.caltaren.app.ui.adapter.VideoYoutubeAdapter_;
import com.caltaren.massage.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoListFragment_
        extends VideoListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must precede super.onCreate, because the parent's onCreate dereferences app, which init_
        // assigns.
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
            // Inflated without attaching when the parent supplies no view; the container adds the
            // returned view.
            rootView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView_ = null;
        // Only the view references are dropped; the adapter and its items are kept for the next
        // view.
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        app = MainApplication_.getInstance();
        adapter = VideoYoutubeAdapter_.newInstance(getActivity());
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

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("entityId")) {
                // Without arguments or without the key, entityId keeps its current value.
                entityId = args_.getString("entityId");
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, VideoListFragment> {

        @Override
        public VideoListFragment build() {
            VideoListFragment_ fragment_ = new VideoListFragment_();
            // Arguments set here are read back by readArguments during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ entityId(String entityId_) {
            // Stored under the same key readArguments looks for.
            args.putString("entityId", entityId_);
            return this;
        }
    }
}
