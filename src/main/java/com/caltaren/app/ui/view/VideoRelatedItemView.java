/*
 * Fills a list row from a YouTube video and ties it to the local VideoHistory table. bind reads
 * the stored record to colour the favourite icon. A bookmark tap creates the record if needed and
 * toggles its favourite flag. A card tap marks the video as viewed, counts the view, opens the
 * video screen and tries to show an ad. When the video has no duration yet, AsyncComDataLoader
 * fetches its content details and ContentDetailsLoaderListener writes the formatted duration into
 * the length view later.
 */
package com.caltaren.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.j256.ormlite.dao.Dao;
import com.caltaren.app.GlideApp;
import com.caltaren.app.db.model.VideoHistory;
import com.caltaren.app.loader.AsyncComDataLoader;
import com.caltaren.app.loader.IComDataLoader;
import com.caltaren.app.loader.IComDataLoaderListener;
import com.caltaren.app.services.youtube.entity.YTBVideoPageBean;
import com.caltaren.app.ui.activity.VideoActivity_;
import com.caltaren.app.utils.AdmodAdsManager;
import com.caltaren.app.utils.StartAppManager;
import com.caltaren.app.utils.StringUtils;
import com.caltaren.app.utils.TimeUtil;
import com.caltaren.app.utils.UserPrefs_;
import com.caltaren.app.utils.Utils;
import com.caltaren.massage.R;

import java.sql.SQLException;

public class VideoRelatedItemView
        extends ItemView<YTBVideoPageBean.YouTubeVideo, VideoHistory, String> {
    ImageView avatar;
    RelativeLayout rootLayout;
    TextView name;
    TextView date;
    TextView length;
    TextView desc;
    ImageView playIcon;
    CardView card;
    ImageView shareIcon;
    ImageView favoriteIcon;
    LinearLayout shareBox;
    LinearLayout bookMarkBox;
    UserPrefs_ userPrefs;
    /**
     * A single listener per row, reused for every asynchronous duration load that this row starts.
     */
    private ContentDetailsLoaderListener detailsListener = new ContentDetailsLoaderListener();

    public VideoRelatedItemView(Context context) {
        super(context);


    }

    @Override
    public void bind(final YTBVideoPageBean.YouTubeVideo video, final Dao<VideoHistory, String> dao) {
        Context context = this.getContext();
        // Nothing is bound while the hosting activity is finishing, so the row keeps its old
        // contents.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        shareIcon.setColorFilter(getResources().getColor(R.color.primary));
        // A database error is only logged, and the favourite icon keeps whatever colour it had
        // before.
        try {
            VideoHistory history = dao.queryForId(video.getId());
            if (history != null) {
                if (history.isFavorite())
                    favoriteIcon.setColorFilter(getResources().getColor(R.color.accent));
                else
                    favoriteIcon.setColorFilter(getResources().getColor(R.color.primary));
            } else
                favoriteIcon.setColorFilter(getResources().getColor(R.color.primary));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        bookMarkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VideoHistory history = dao.queryForId(video.getId());
                    // A video with no stored record is converted and inserted first, so the toggle
                    // and update below act on an existing row.
                    if (history == null) {
                        history = Utils.toVideoHistory(video);

                        dao.createIfNotExists(history);
                    }
                    history.setFavorite(!history.isFavorite());
                    dao.update(history);
                    // Only the icon colour changes here; this row has no bookmark label to update.
                    if (history.isFavorite())
                        favoriteIcon.setColorFilter(getResources().getColor(R.color.accent));
                    else
                        favoriteIcon.setColorFilter(getResources().getColor(R.color.primary));
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        });
        shareBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        GlideApp.with(getContext())
                .load(video.getThumbnailsUrl())
                .centerCrop()
                .placeholder(R.drawable.md_transparent)
                .error(R.drawable.no_image)
                .into(avatar);

        date.setText(TimeUtil.formatDate(video.snippet.publishedAt));
        this.name.setText(video.snippet.title);
        // A duration shows only when contentDetails came with the video and holds a non-empty
        // duration.
        if (video.contentDetails != null && !StringUtils.isEmpty(video.contentDetails.duration)) {
            length.setVisibility(View.VISIBLE);
            length.setText(TimeUtil.formatDuration(video.contentDetails.duration));
        } else {
            // Duration is not known yet: a recycled row's earlier length is cleared, and the
            // content details are loaded asynchronously
            length.setText("");
            Log.i("StartLoad", video.toString());
            // The length view is passed along so the listener can write to it when the details
            // arrive, receiving it as views[0].
            AsyncComDataLoader.getInstance().load(detailsListener, video, length);
        }
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VideoHistory history = dao.queryForId(video.getId());
                    // The first view of an unsaved video inserts a record marked viewed and leaves
                    // its count as created. Later views mark the record viewed and add one to the
                    // count, e.g. a count of 2 becomes 3.
                    if (history == null) {
                        history = Utils.toVideoHistory(video);
                        history.setView(true);
                        dao.createIfNotExists(history);
                    } else {
                        history.setView(true);
                        history.setViewCount(history.getViewCount() + 1);
                        dao.update(history);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The channel id is passed as owner and the channel title as videoSource.
                VideoActivity_.createIntentBuilder(v.getContext()).owner(video.snippet.channelId).videoId(video.getId()).videoSource(video.snippet.channelTitle).start();
                // Fall back to a StartApp ad when no AdMob interstitial is shown
                if (!AdmodAdsManager.showInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {


                    }
                }))
                    StartAppManager.showAd();

            }
        });
        // The description is parsed as HTML, with null turned into empty text, and the view shows
        // at most two lines.
        String desString = video.snippet.description;
        Spanned descSpard = Html.fromHtml(desString == null ? "" : desString);
        desc.setText(descSpard);
        desc.setMaxLines(2);


    }

    /**
     * Receives the result of an asynchronous content-details load; views holds the length TextView
     * that bind passed to load.
     */
    public class ContentDetailsLoaderListener implements IComDataLoaderListener<YTBVideoPageBean.ContentDetails> {


        @Override
        public void onViewsChanged(IComDataLoader<YTBVideoPageBean.ContentDetails> dataLoader, View... views) {
            // A result with no duration changes nothing, so the row keeps the blank length text
            // that bind set.
            if (!StringUtils.isEmpty(dataLoader.getLoadDataObj().duration)) {
                views[0].setVisibility(VISIBLE);
                ((TextView) views[0]).setText(TimeUtil.formatDuration(dataLoader.getLoadDataObj().duration));
            }
        }

        @Override
        public void onLoadFailed(View... views) {

        }
    }
}
