/*
 * Adapter for watch-history rows, in which a null entry stands for an ad slot. getItemViewType
 * gives each position its type, inflateItemView builds a history view for type 1 or an ad view
 * otherwise, and bindItem fills history views and resets the rest. historyDao and context are set
 * by VideoHistoryAdapter_, and the DAO is passed to each history view it binds.
 */
package com.caltaren.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.dao.Dao;
import com.caltaren.app.db.model.VideoHistory;
import com.caltaren.app.ui.view.AdsItemView_;
import com.caltaren.app.ui.view.ItemView;
import com.caltaren.app.ui.view.VideoHistoryItemView;
import com.caltaren.app.ui.view.VideoHistoryItemView_;

public class VideoHistoryAdapter extends RecyclerViewAdapterBase {

    Dao<VideoHistory, String> historyDao;
    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recView, final int position) {
        ViewWrapper viewWrapper = (ViewWrapper) recView;
        bindItem(viewWrapper,position);
    }

    @Override
    protected View createItemView(ViewGroup viewGroup, int viewType) {
        return inflateItemView(viewGroup,viewType);
    }

    // null entries are ad slots (type 2), everything else is a history item (type 1)
    @Override
    public int getItemViewType(int position) {

        Object o= getItems().get(position);
        if(o==null) return 2;
        return 1;
    }



    /**
     * The branch is chosen by the view's class, not by the entry: a history view gets its entry
     * cast to VideoHistory, so entries at type-1 positions must be VideoHistory objects, and an ad
     * view is reset.
     */
    public void bindItem(ViewWrapper<ItemView> viewWrapper,final int position) {
        ItemView view = viewWrapper.getView();
        if(view instanceof VideoHistoryItemView) {
            view.bind((VideoHistory) items.get(position), historyDao);
        }else{
            view.reset();
        }
    }

    protected ItemView inflateItemView(ViewGroup viewGroup,final int type){
        ItemView view;
        // Any type other than 1, including the 2 returned for null entries, gets an ad view.
        if(type==1){
            view= VideoHistoryItemView_.create(viewGroup.getContext());
        }else{
            view=AdsItemView_.create(viewGroup.getContext());
        }
        return view;
    }

}
