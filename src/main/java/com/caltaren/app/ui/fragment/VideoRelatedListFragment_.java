/*
 * Supplies VideoRelatedListFragment's dependencies and views. Before onCreate it reads entityId
 * from the arguments, sets mainApplication and creates the adapter. Once the view exists, it finds
 * the list and calls setupRecyclerView. onCreate swaps in this instance's notifier while init_
 * registers the fragment as its listener, then restores the previous notifier. onViewCreated fires
 * that notifier, which calls onViewChanged. Instances are built through builder(), which attaches
 * the argument bundle.
 */
package com.caltaren.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.caltaren.app.MainApplication_;
import com.caltaren.app.ui.adapter.VideoRelatedAdapter_;
import com.caltaren.massage.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoRelatedListFragment_
        extends VideoRelatedListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ reaches onViewChangedNotifier_ only because it is the current
        // notifier between these two replaceNotifier calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_list is inflated only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing recyclerView lets loadPage skip view updates once the view is gone, and
        // internalFindViewById returns null until a new view is created.
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        mainApplication = MainApplication_.getInstance();
        adapter = VideoRelatedAdapter_.newInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // R.id.listview must be an IRecyclerView in the inflated layout, or this cast fails.
        recyclerView = ((IRecyclerView) hasViews.internalFindViewById(R.id.listview));
        setupRecyclerView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void readArguments() {
        Bundle args = getArguments();
        // A missing bundle or key leaves entityId null.
        if (args != null) {
            if (args.containsKey("entityId")) {
                entityId = args.getString("entityId");
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VideoRelatedListFragment> {

        @Override
        public VideoRelatedListFragment build() {
            VideoRelatedListFragment_ fragment_ = new VideoRelatedListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
