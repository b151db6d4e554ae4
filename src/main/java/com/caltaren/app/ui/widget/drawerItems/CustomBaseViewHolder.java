package com.caltaren.app.ui.widget.drawerItems;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.massage.R;

/**
 * Holds the root view, the icon, the name and the description views of a drawer item.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
/* package */ class CustomBaseViewHolder extends RecyclerView.ViewHolder {

    protected ImageView icon;
    protected TextView name;
    protected TextView description;
    protected View rootView;

    // The views are looked up once per holder so binding does not repeat findViewById; an id
    // missing from the layout leaves its field null.
    public CustomBaseViewHolder(View v) {
        super(v);

        rootView = v;

        icon = v.findViewById(R.id.material_drawer_icon);
        name = v.findViewById(R.id.material_drawer_name);
        description = v.findViewById(R.id.material_drawer_description);

    }
}
