/*
 * Supplies MainActivity's fields and lifecycle wiring. onCreate fills the preferences, the
 * notification service, the app instance and the two DAOs, then sets the layout, which triggers
 * onViewChanged to find the toolbar and run setupAfterViews. It also handles the share menu
 * action, runs applyConfig on the main thread and releases the database helper on destroy.
 */
package com.caltaren.app;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.caltaren.app.db.DatabaseHelper;
import com.caltaren.app.db.model.MenuGroup;
import com.caltaren.app.db.model.VideoGroup;
import com.caltaren.app.utils.UserPrefs_;
import com.caltaren.massage.R;

import java.sql.SQLException;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier during initFields and super.onCreate makes
        // registerOnViewChangedListener attach to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies onViewChanged, so the toolbar lookup and setupAfterViews run
        // here, after all fields are ready.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initFields(Bundle savedInstanceState) {
        userPrefs = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        application = MainApplication_.getAppInstance();
        // Fullscreen is set before the content view is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Obtains the shared helper. onDestroy releases it, so getHelper and releaseHelper stay
        // paired.
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            videoGroupDao = databaseHelper.getDao(VideoGroup.class);
        } catch (SQLException e) {
            // A failure is only logged and leaves the DAO null.
            Log.e("MainActivity_", "Could not create DAO videoGroupDao", e);
        }
        try {
            menuGroupDao = databaseHelper.getDao(MenuGroup.class);
        } catch (SQLException e) {
            Log.e("MainActivity_", "Could not create DAO menuGroupDao", e);
        }
    }

    /**
     * Each setContentView variant notifies listeners after the view is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        setupAfterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        // The share action is consumed here, and every other item goes to the parent.
        if (item.getItemId() == R.id.action_share_app) {
            shareApp();
            retValue = true;
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    public void applyConfig(final String json) {
        // Hands the parent's applyConfig to UiThreadExecutor with no delay, so its UI work runs on
        // the main thread whatever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.applyConfig(json);
            }

        }
        , 0);
    }

    @Override
    public void onDestroy() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    private DatabaseHelper databaseHelper;

}
