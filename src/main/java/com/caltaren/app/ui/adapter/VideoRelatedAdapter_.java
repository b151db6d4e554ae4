/*
 * Builds a VideoRelatedAdapter for a context and fills in its context and history DAO. The
 * constructor is private, so newInstance is the way to get one, and init_ runs inside it, fetching
 * the ORMLite helper and asking it for the VideoHistory DAO. If the DAO cannot be created the
 * error is logged and historyDao stays null.
 */
package com.caltaren.app.ui.adapter;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.caltaren.app.db.DatabaseHelper;
import com.caltaren.app.db.model.VideoHistory;

import java.sql.SQLException;

public final class VideoRelatedAdapter_
    extends VideoRelatedAdapter
{

    private VideoRelatedAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static VideoRelatedAdapter_ newInstance(Context context) {
        return new VideoRelatedAdapter_(context);
    }

    private void init_() {
        context = context_;
        databaseHelper = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            historyDao = databaseHelper.getDao(VideoHistory.class);
        } catch (SQLException e) {
            Log.e("VideoRelatedAdapter_", "Could not create DAO videoVideoHistoryDao", e);
        }
    }

    private Context context_;
    private DatabaseHelper databaseHelper;

}
