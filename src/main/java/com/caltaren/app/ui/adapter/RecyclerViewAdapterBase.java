/*
 * Base RecyclerView adapter that keeps its rows in a list it owns and builds each row holder from
 * a view the subclass creates. onCreateViewHolder goes through createViewWrapper, which wraps the
 * subclass's createItemView result in a ViewWrapper; subclasses supply binding and view types.
 */
package com.caltaren.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapterBase<T, V extends View> extends RecyclerView.Adapter {

    protected List<T> items = new ArrayList<T>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createViewWrapper(viewGroup, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final ViewWrapper<V> createViewWrapper(ViewGroup parent, int viewType) {
        V view= createItemView(parent,viewType);
        return new ViewWrapper<V>(view);
    }

    protected abstract V createItemView(ViewGroup parent, int viewType);

    /**
     * Copies the entries into the adapter's own list, so later changes to the argument are not
     * seen; a null argument throws from addAll, while appendItems ignores null.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void appendItems(List<T> items) {
        if(items !=null) {
            // With 10 rows shown and 5 appended, positionStart is 10 and rows 10 to 14 are
            // reported inserted.
            int positionStart = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(positionStart, items.size());
        }
    }


}
