/*
 * Adapter for lists of YouTube videos, in which a null entry marks an ad slot. getItemViewType
 * returns 1 for a video and 2 for null, inflateItemView builds a related-video view or an ad view
 * from that type, and bindItem binds each video with the history DAO or resets the view of a null
 * entry. historyDao and context are set by VideoRelatedAdapter_.
 */
package com.caltaren.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.dao.Dao;
import com.caltaren.app.db.model.VideoHistory;
import com.caltaren.app.services.youtube.entity.YTBVideoPageBean;
import com.caltaren.app.ui.view.AdsItemView_;
import com.caltaren.app.ui.view.ItemView;
import com.caltaren.app.ui.view.VideoRelatedItemView_;

public class VideoRelatedAdapter extends RecyclerViewAdapterBase {

    Dao<VideoHistory, String> historyDao;
    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recView, final int position) {
        ViewWrapper viewWrapper = (ViewWrapper) recView;
        bindItem(viewWrapper, position);
    }

    @Override
    protected View createItemView(ViewGroup viewGroup, int viewType) {
        return inflateItemView(viewGroup,viewType);
    }


    /**
     * Here the choice is made by the entry: a non-null entry must be a YouTubeVideo and is bound
     * to the view, while a null one resets the ad view that getItemViewType chose for that
     * position.
     */
    public void bindItem(ViewWrapper<ItemView> viewWrapper, final int position) {
        ItemView view =  viewWrapper.getView();
        YTBVideoPageBean.YouTubeVideo item = (YTBVideoPageBean.YouTubeVideo) items.get(position);
        if(item!=null) {

            view.bind(item, historyDao);
        }else{
            view.reset();
        }
    }

    // null entries are ad slots (type 2), everything else is a video item (type 1)
    @Override
    public int getItemViewType(int position) {

        Object o= getItems().get(position);
        if(o==null) {
            Log.i(VideoRelatedAdapter.class.getName(),"Postion item null"+position);
            return 2;
        }
        return 1;
    }


    /**
     * Any type other than 1 gets an ad view, so this pairs with getItemViewType returning 2 for
     * null entries.
     */
    protected ItemView inflateItemView(ViewGroup viewGroup, final int viewType) {
        ItemView view;
        if (viewType == 1) {
            view = VideoRelatedItemView_.create(viewGroup.getContext());
        } else {
            view = AdsItemView_.create(viewGroup.getContext());
        }
        return view;
    }

}
