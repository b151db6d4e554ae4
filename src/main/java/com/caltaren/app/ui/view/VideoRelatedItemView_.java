/*
 * Subclass of VideoRelatedItemView that wires up its views and preferences in code. The
 * constructor sets userPrefs and registers the view with its own OnViewChangedNotifier.
 * onFinishInflate then inflates the item layout into this view and fires that notifier, and
 * onViewChanged copies each child, looked up by id, into the parent's fields. create() calls
 * onFinishInflate straight away, so an instance made that way already has its children and fields.
 */
package com.caltaren.app.ui.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.app.utils.UserPrefs_;
import com.caltaren.massage.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds layout inflation, child-view lookup and the preferences to VideoRelatedItemView. Build it
 * with create() so the fields are filled before bind.
 */
public final class VideoRelatedItemView_
        extends VideoRelatedItemView
        implements HasViews, OnViewChangedListener {

    /**
     * The notifier belongs to this instance, so firing it reaches only this view's listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Ensures a second call to onFinishInflate does not add the layout's children again.
     */
    private boolean alreadyInflated_ = false;

    public VideoRelatedItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * onFinishInflate inflates fragment_list_video_item and fills the fields.
     */
    public static VideoRelatedItemView create(Context context) {
        VideoRelatedItemView_ instance = new VideoRelatedItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static register call adds to whichever notifier is current. The view's own notifier
        // is therefore swapped in first and the previous one restored afterwards, leaving the
        // outer notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        this.userPrefs = new UserPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_list_video_item, this);
            // Fired before super.onFinishInflate, so the fields are set by the time the parent's
            // onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any field whose id is missing from the layout is set to null, since findViewById returns
        // null then.
        avatar = (ImageView) hasViews.internalFindViewById(R.id.avatar);
        rootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rootLayout);
        name = (TextView) hasViews.internalFindViewById(R.id.name);
        date = (TextView) hasViews.internalFindViewById(R.id.date);
        length = (TextView) hasViews.internalFindViewById(R.id.length);
        desc = (TextView) hasViews.internalFindViewById(R.id.desc);
        playIcon = (ImageView) hasViews.internalFindViewById(R.id.imageview_play);
        card = (CardView) hasViews.internalFindViewById(R.id.cv);
        shareIcon = (ImageView) hasViews.internalFindViewById(R.id.imageViewShare);
        favoriteIcon = (ImageView) hasViews.internalFindViewById(R.id.imageFavi);
        shareBox = (LinearLayout) hasViews.internalFindViewById(R.id.shareBox);
        bookMarkBox = (LinearLayout) hasViews.internalFindViewById(R.id.bookMark);
    }
}
