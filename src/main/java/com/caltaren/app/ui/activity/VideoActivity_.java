/*
 * AndroidAnnotations subclass of VideoActivity that does the wiring. It reads intent extras into
 * fields, binds views and the player fragment by id, and then calls initView. onCreate installs
 * its own view-changed notifier before super.onCreate, so this activity registers as a listener.
 * Then setContentView fires onViewChanged. setIntent re-reads the extras, which is how onNewIntent
 * picks up a new videoId. IntentBuilder_ builds the launch intent and starts it from a fragment or
 * an activity.
 */
package com.caltaren.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.caltaren.app.MainApplication_;
import com.caltaren.massage.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoActivity_ extends VideoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Instance-owned notifier; setContentView fires it after each layout change.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in initialize adds to whichever notifier is current, so
        // initialize must run between the two replaceNotifier calls. The previous notifier is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_video);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The fullscreen window flag is set before any content is attached. The extras are injected
     * before super.onCreate, so the fields are filled before initView reads them.
     */
    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getAppInstance();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras();
    }

    /**
     * All three setContentView forms notify after the layout is attached, so onViewChanged always
     * finds the views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder_ createIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        tabLayout = ((SmartTabLayout) hasViews.internalFindViewById(R.id.tablayout));
        fab = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab));
        baseLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.baseLayout));
        playerFragment = ((YouTubePlayerSupportFragment)
                findFragmentById(R.id.player_view));
        initView();
    }

    private Fragment findFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * A field is overwritten only when its key is present. After setIntent with an intent carrying
     * only videoId, owner, videoSource and videoName keep their old values.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_) != null) {
            if (extras_.containsKey("owner")) {
                this.owner = extras_.getString("owner");
            }
            if (extras_.containsKey("videoId")) {
                this.videoId = extras_.getString("videoId");
            }
            if (extras_.containsKey("videoSource")) {
                this.videoSource = extras_.getString("videoSource");
            }
            if (extras_.containsKey("videoName")) {
                this.videoName = extras_.getString("videoName");
            }
        }
    }

    /**
     * Re-injects the extras, so the fields follow the newest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder_(Context context) {
            super(context, VideoActivity_.class);
        }

        /**
         * The start goes from the support fragment if one is set, else the framework fragment,
         * else an Activity context. Any other context falls back to startActivity, so no result
         * comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment != null) {
                    appFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key that injectExtras reads and returns the
         * builder for chaining.
         */
        public IntentBuilder_ owner(String owner) {
            return super.extra("owner", owner);
        }

        public IntentBuilder_ videoId(String videoId) {
            return super.extra("videoId", videoId);
        }

        public IntentBuilder_ videoSource(String videoSource) {
            return super.extra("videoSource", videoSource);
        }
    }
}
