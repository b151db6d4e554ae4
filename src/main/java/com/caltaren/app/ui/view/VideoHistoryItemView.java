/*
 * Fills a list row from a stored VideoHistory record and wires its actions. bind colours the
 * bookmark icon and sets its label from the favourite flag, and a bookmark tap toggles that flag
 * in the database through the given DAO. A card tap opens the video screen and then tries to show
 * an interstitial ad. VideoHistoryItemView_ assigns the view fields after inflation, so bind must
 * run only after that.
 */
package com.caltaren.app.ui.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.j256.ormlite.dao.Dao;
import com.caltaren.app.GlideApp;
import com.caltaren.app.db.model.VideoHistory;
import com.caltaren.app.ui.activity.VideoActivity_;
import com.caltaren.app.utils.AdmodAdsManager;
import com.caltaren.app.utils.StartAppManager;
import com.caltaren.app.utils.TimeUtil;
import com.caltaren.massage.R;

import java.sql.SQLException;

public class VideoHistoryItemView extends ItemView<VideoHistory, VideoHistory, String> {
    ImageView avatar;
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
    TextView bookMarkText;

    public VideoHistoryItemView(Context context) {
        super(context);


    }

    @Override
    public void bind(final VideoHistory history, final Dao<VideoHistory, String> dao) {
        // Accent colour with the un-bookmark label marks a favourite; primary colour with the
        // bookmark label marks the rest.
        if (history.isFavorite()) {
            favoriteIcon.setColorFilter(getResources().getColor(R.color.accent));
            bookMarkText.setText(getContext().getString(R.string.text_un_bookmark));
        } else {
            favoriteIcon.setColorFilter(getResources().getColor(R.color.primary));
            bookMarkText.setText(getContext().getString(R.string.text_bookmark));
        }
        // Each bind installs a new listener that replaces the old one, so a recycled row acts on
        // the record it last displayed.
        bookMarkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The flag is flipped in memory before update. If update throws, it is
                    // flipped back, matching the unchanged row, icon and text.
                    history.setFavorite(!history.isFavorite());
                    dao.update(history);
                    if (history.isFavorite())
                    {
                        favoriteIcon.setColorFilter(getResources().getColor(R.color.accent));
                        bookMarkText.setText(getContext().getString(R.string.text_un_bookmark));
                    }
                    else{
                        favoriteIcon.setColorFilter(getResources().getColor(R.color.primary));
                        bookMarkText.setText(getContext().getString(R.string.text_bookmark));
                    }


                } catch (SQLException e) {
                    e.printStackTrace();
                    history.setFavorite(!history.isFavorite());
                }

            }
        });
        shareBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A transparent placeholder shows while the image loads, and no_image shows if the avatar
        // fails to load.
        GlideApp.with(getContext())
                .load(history.getAvatarPath())
                .centerCrop()
                .placeholder(R.drawable.md_transparent)
                .error(R.drawable.no_image)
                .into(avatar);

        this.name.setText(history.getTitle());
        date.setText(TimeUtil.formatDate(history.getCreatedDate()));
        // The length is set empty on every bind, so a recycled row never shows an earlier
        // duration.
        length.setText("");
        // The ad is requested only after the video screen has been started.
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored video link is passed as videoSource.
                VideoActivity_.createIntentBuilder(v.getContext()).owner(history.getOwnerId()).videoSource(history.getVideoLink()).videoId(history.getId()).start();
                // Fall back to a StartApp ad when no AdMob interstitial is shown
                if (!AdmodAdsManager.showInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {


                    }
                }))
                    StartAppManager.showAd();
            }
        });
        // The description view shows the title, parsed as HTML, with null treated as empty text,
        // capped at two lines.
        String desString = history.getTitle();
        Spanned descSpard = Html.fromHtml(desString == null ? "" : desString);
        desc.setText(descSpard);
        desc.setMaxLines(2);


    }


}
