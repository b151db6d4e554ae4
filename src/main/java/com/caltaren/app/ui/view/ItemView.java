/*
 * Base row for list adapters: bind takes an item plus a DAO for D rows keyed by ID, and both bind
 * and reset do nothing here.
 */
package com.caltaren.app.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.j256.ormlite.dao.Dao;

public abstract class ItemView<T, D, ID> extends LinearLayout {





    public ItemView(Context context) {
        super(context);


    }

    public void bind(T video,Dao<D,ID> dao) {

    }

    public void reset() {

    }
}
