package com.caltaren.app.ui.widget.drawerItems;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.mikepenz.materialize.util.UIUtils;

/**
 * @param <T> the type for the custom primary drawer item implementation
 */
public abstract class CustomUrlBasePrimaryDrawerItem<T, VH extends RecyclerView.ViewHolder> extends BaseDrawerItem<T, VH> {
    /*
    a secondary text to be shown under the name
     */
    private StringHolder description;
    /*
    the color to set for the description textView
     */
    private ColorHolder descriptionColor;

    /**
     * Stores the string as the item's icon image and returns this cast to T, so calls can be
     * chained on the concrete item type.
     */
    public T withIcon(String icon) {
        //store the icon url in the icon holder inherited from the base item
        this.icon = new ImageHolder(icon);
        return (T) this;
    }

    public StringHolder getDescription() {
        return description;
    }

    public ColorHolder getDescriptionColor() {
        return descriptionColor;
    }

    /**
     * Shared binding for subclasses: sets id, selection, tag, colors, texts, typeface and icon on
     * the holder, then runs the post-bind actions.
     */
    protected void bindBaseViewHolder(CustomBaseViewHolder viewHolder) {
        Context ctx = viewHolder.rootView.getContext();

        //set the identifier from the drawerItem here. It can be used to run tests
        viewHolder.rootView.setId(hashCode());

        //set the selected state
        viewHolder.rootView.setSelected(isSelected());

        //set the tag
        viewHolder.rootView.setTag(this);

        //get the correct color for the background
        int selectedColor = getSelectedColor(ctx);
        //get the correct color for the text
        int color = getColor(ctx);
        int selectedTextColor = getSelectedTextColor(ctx);
        //get the correct color for the icon
        int iconColor = getIconColor(ctx);
        int selectedIconColor = getSelectedIconColor(ctx);

        //set the background for the item
        UIUtils.setBackground(viewHolder.rootView, UIUtils.getSelectableBackground(ctx, selectedColor, true));

        //set the text for the name
        StringHolder.applyTo(getName(), viewHolder.name);
        //set the text for the description or hide
        StringHolder.applyToOrHide(getDescription(), viewHolder.description);

        //set the colors for textViews
        viewHolder.name.setTextColor(getTextColorStateList(color, selectedTextColor));
        //set the description text color
        ColorHolder.applyToOr(getDescriptionColor(), viewHolder.description, getTextColorStateList(color, selectedTextColor));

        //define the typeface for our textViews
        if (getTypeface() != null) {
            // Name and description always share one typeface; when none is set both keep the
            // layout's default.
            viewHolder.name.setTypeface(getTypeface());
            viewHolder.description.setTypeface(getTypeface());
        }

        //reset the icon view before loading the new image
        DrawerImageLoader.getInstance().cancelImage(viewHolder.icon);
        // Clearing the bitmap keeps a recycled row from showing the previous item's icon until the
        // new image is set.
        viewHolder.icon.setImageBitmap(null);
        //load the icon from its url
        ImageHolder.applyTo(icon, viewHolder.icon, "customUrlItem");
        //call the onPostBindView method to trigger post bind view actions (like the listener to modify the item if required)
        DrawerUIUtils.setDrawerVerticalPadding(viewHolder.rootView);

    }
}
