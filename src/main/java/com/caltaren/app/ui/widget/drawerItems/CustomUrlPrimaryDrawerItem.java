package com.caltaren.app.ui.widget.drawerItems;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.caltaren.massage.R;

import java.util.List;

/**
 * a primary drawer item which is represented by a navigation menu entry
 */
public class CustomUrlPrimaryDrawerItem extends CustomUrlBasePrimaryDrawerItem<CustomUrlPrimaryDrawerItem, CustomUrlPrimaryDrawerItem.ViewHolder> {
    /*
    a strategy for the badge toColor it etc
     */
    protected BadgeStyle badgeStyle = new BadgeStyle();
    /*
    the text which is shown within the badge
     */
    protected StringHolder badge;

    @Override
    public int getType() {
        return R.id.material_drawer_item_custom_url_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_primary_custom;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        // Binds the shared parts first, then the badge. The badge container is hidden whenever
        // there is no badge text, so a recycled row never keeps an old badge.
        Context ctx = viewHolder.rootView.getContext();

        //bind the basic view parts
        bindBaseViewHolder(viewHolder);

        //bind the badge
        if (StringHolder.applyToOrHide(badge, viewHolder.badgeView)) {
            //we have a badge so we also have to take care about the correct colors
            //get the correct color for the text
            int color = getColor(ctx);
            int selectedColor = getSelectedTextColor(ctx);
            // The badge uses the same normal and selected text colors as the name, so it follows
            // the row's selection state.
            badgeStyle.style(viewHolder.badgeView, getTextColorStateList(color, selectedColor));

            //make it visible
            viewHolder.badgeContainer.setVisibility(View.VISIBLE);
        } else {
            //make it gone
            viewHolder.badgeContainer.setVisibility(View.GONE);
        }

        //define the typeface for our textViews
        if (getTypeface() != null) {
            // Applied even when the badge is hidden, so the font is already right if a later bind
            // shows it.
            viewHolder.badgeView.setTypeface(getTypeface());
        }

        //trigger the post bind view actions
        onPostBindView(this, viewHolder.rootView);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        // A new factory on every call; it keeps no state and only builds ViewHolders.
        return new ItemFactory().create(v);
    }

    /**
     * our ItemFactory implementation which creates the ViewHolder for our adapter.
     */
    public static class ItemFactory {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    /**
     * the ViewHolder used for this item.
     */
    public static class ViewHolder extends CustomBaseViewHolder {
        private TextView badgeView;
        private View badgeContainer;

        public ViewHolder(View view) {
            super(view);
            // The layout must also contain the badge ids; otherwise these stay null and binding
            // the badge throws.
            this.badgeContainer = view.findViewById(R.id.material_drawer_badge_container);
            this.badgeView = view.findViewById(R.id.material_drawer_badge);
        }
    }
}
