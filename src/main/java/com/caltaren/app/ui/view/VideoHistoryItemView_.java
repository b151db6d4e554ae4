/*
 * Subclass of VideoHistoryItemView that inflates fragment_list_video_item and then looks up the
 * twelve child views that the parent's bind uses. init_ registers this view as a listener on its
 * own notifier by swapping that notifier in briefly. onFinishInflate inflates once, guarded by
 * alreadyInflated_, and fires the notifier, which calls onViewChanged to assign the fields.
 * create() runs onFinishInflate itself, so instances made through it are ready for bind.
 */
package com.caltaren.app.ui.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.massage.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoHistoryItemView_
        extends VideoHistoryItemView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public VideoHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public static VideoHistoryItemView create(Context context) {
        VideoHistoryItemView_ instance = new VideoHistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This registration reaches onViewChangedNotifier_ because that notifier is current
        // between the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes every later call skip inflation, so the layout is added only once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_list_video_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Each id must exist in fragment_list_video_item with a matching widget type; otherwise the
     * cast fails or the field is left null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        avatar = (ImageView) hasViews.internalFindViewById(R.id.avatar);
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
        bookMarkText = (TextView) hasViews.internalFindViewById(R.id.bookMarkText);
    }
}
