/*
 * Row view typed for YouTube video items that binds nothing and resets nothing; AdsItemView_
 * supplies its layout.
 */
package com.caltaren.app.ui.view;

import android.content.Context;

import com.caltaren.app.db.model.VideoHistory;
import com.caltaren.app.services.youtube.entity.YTBVideoPageBean;

public class AdsItemView
        extends ItemView<YTBVideoPageBean.YouTubeVideo, VideoHistory, String> {


    public AdsItemView(Context context) {
        super(context);


    }


    @Override
    public void reset() {


    }


}
