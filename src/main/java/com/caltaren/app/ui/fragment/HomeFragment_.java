/*
 * Connects HomeFragment to its layout, views and dependencies. During onCreate it registers itself
 * for view notifications and sets app, the adapter and the VideoGroup DAO before
 * HomeFragment.onCreate runs. onCreateView inflates fragment_home, and onViewCreated triggers
 * onViewChanged, which finds the list and slider and calls setupRecyclerView. onDestroyView drops
 * the view references, which is why HomeFragment checks recyclerView for null, and onDestroy
 * releases the database helper.
 */
package com.caltaren.app.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.daimajia.slider.library.SliderLayout;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.caltaren.app.MainApplication_;
import com.caltaren.app.db.DatabaseHelper;
import com.caltaren.app.db.model.VideoGroup;
import com.caltaren.app.ui.adapter.VideoYoutubeAdapter_;

import java.sql.SQLException;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;
    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ registers this fragment as its listener, and
        // then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((rootView == null)?null:rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The layout is inflated here only when the superclass supplied no view.
            rootView = inflater.inflate(com.caltaren.massage.R.layout.fragment_home, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        recyclerView = null;
        sliderLayout = null;

    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getAppInstance();
        // The adapter is made once per fragment instance, so its rows outlive a recreated view.
        adapter = VideoYoutubeAdapter_.newInstance(getActivity());
        databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            groupDao = databaseHelper.getDao(VideoGroup.class);
        } catch (SQLException e) {
            // On failure the error is logged and groupDao stays null.
            Log.e("HomeFragment_", "Could not create DAO videoGroupDao", e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both are looked up in rootView, and setupRecyclerView runs only after both fields are
        // set.
        recyclerView = ((IRecyclerView) hasViews.internalFindViewById(com.caltaren.massage.R.id.listview));
        sliderLayout = ((SliderLayout) hasViews.internalFindViewById(com.caltaren.massage.R.id.slider));
        setupRecyclerView();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onDestroy() {
        // Releases the helper obtained in init_.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            // The builder's collected arguments become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
