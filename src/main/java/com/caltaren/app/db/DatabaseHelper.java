package com.caltaren.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.caltaren.app.db.model.MenuGroup;
import com.caltaren.app.db.model.VideoGroup;
import com.caltaren.app.db.model.VideoHistory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's SQLite database: the menu groups and video groups synced from the config, and the
 * history and favourites of videos. OpenHelperManager.getHelper builds it through the (Context)
 * constructor.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "videos.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MenuGroup.class);
            TableUtils.createTable(connectionSource, VideoGroup.class);
            TableUtils.createTable(connectionSource, VideoHistory.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An upgrade drops the three tables and creates them again, so stored rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, VideoGroup.class, true);
            TableUtils.dropTable(connectionSource, MenuGroup.class, true);
            TableUtils.dropTable(connectionSource, VideoHistory.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
