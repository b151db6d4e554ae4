/*
 * Plays one YouTube video in a YouTubePlayerSupportFragment above a three-tab pager of related,
 * favorite and history lists. The view-binding subclass fills the intent fields and the view
 * fields, then calls initView, which builds the pager and checks that the YouTube player service
 * is available. The player is created lazily from onStart or onResume while player is null. The
 * fullscreen callback, configuration changes and back handling all act on the orientation mode.
 * onNewIntent lets go of the player, so the next resume plays the video named by the new intent.
 */
package com.caltaren.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.LinearLayout;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.caltaren.app.MainApplication;
import com.caltaren.app.ui.fragment.VideoFavoriteListFragment_;
import com.caltaren.app.ui.fragment.VideoHistoryListFragment_;
import com.caltaren.app.ui.fragment.VideoRelatedListFragment_;
import com.caltaren.app.utils.DialogUtils;
import com.caltaren.app.utils.LogUtils;
import com.caltaren.app.utils.StringUtils;
import com.caltaren.massage.R;

public class VideoActivity extends BaseActivity implements YouTubePlayer.OnFullscreenListener {

    /**
     * Orientation policy for the player. The two AUTO modes let fullscreen follow rotation, and
     * the ONLY modes lock the screen and force fullscreen once the player is ready.
     */
    public static  enum Orientation {
        AUTO,
        AUTO_START_WITH_LANDSCAPE,
        ONLY_LANDSCAPE,
        ONLY_PORTRAIT
    }

    /**
     * Orientation requested when the AUTO modes toggle fullscreen. Below Gingerbread the fixed
     * portrait and landscape values are used; from Gingerbread on, the sensor variants allow
     * either direction of portrait or of landscape.
     */
    @SuppressLint("InlinedApi")
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ?
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    @SuppressLint("InlinedApi")
    private static final int LANDSCAPE_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ?
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;


    ViewPager viewPager;
    SmartTabLayout tabLayout;
    MainApplication app;
    private int tabIndex;
    FloatingActionButton fab;
    LinearLayout baseLayout;


    String owner;
    String videoId;
    String videoSource;
    String videoName;

    private boolean isPaused = false;
    /**
     * Starts as DEFAULT. initPlayer keeps CHROMELESS and MINIMAL and maps any other style to
     * DEFAULT.
     */
    private YouTubePlayer.PlayerStyle playerStyle = YouTubePlayer.PlayerStyle.DEFAULT;
    /**
     * Starts as AUTO and is read by initPlayer, onFullscreen and onConfigurationChanged.
     */
    private Orientation orientation = Orientation.AUTO;
    YouTubePlayerSupportFragment playerFragment;
    /**
     * Null until the player fragment reports success, and reset to null by onNewIntent. onStart
     * and onResume take null as the signal to start playback.
     */
    YouTubePlayer player;
    /**
     * Mirrors the player's last fullscreen callback, so back can leave fullscreen instead of
     * leaving the screen.
     */
    boolean fullscreen;
    private boolean ready;
    private DisplayMetrics displayMetrics;


    /**
     * Runs only after the views are bound, since setupViewPager uses viewPager and tabLayout. It
     * hides the action bar, records the display metrics, builds the tabs and checks the YouTube
     * service.
     */
    public void initView() {
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ready = true;
        tabIndex = 0;
        setupViewPager();
        checkYouTubeApi();

    }

    /**
     * Back while fullscreen only asks the player to leave fullscreen. Otherwise BaseActivity's
     * handling runs, which goes through the ad manager and the fragment delegate.
     */
    @Override
    public void onBackPressed() {
        if (fullscreen) {
            if (player != null) {
                player.setFullscreen(false);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Supplies the tab pages, each getting its key under the argument name entityId.
     * FragmentStatePagerAdapter may drop and recreate pages, so getItem builds a new fragment on
     * every call.
     */
    private static class NavigationAdapter extends FragmentStatePagerAdapter {
        private static final int[] TAB_TITLES = new int[]{
                R.string.tab_videos,
                R.string.item_favorite,
                R.string.item_history
        };

        String owner;
        String videoId;
        Context context;

        public NavigationAdapter(FragmentManager fm, Context context, String owner, String videoId) {
            super(fm);
            this.videoId = videoId;
            this.owner = owner;
            this.context = context;
        }

        /**
         * Position 0 gets the related list keyed by videoId, 1 the favorites keyed by owner, and 2
         * the history keyed by videoId. getCount returns 3, so the default branch, which sets no
         * arguments, is reached only by a position outside 0 to 2.
         */
        protected Fragment createFragment(int position) {
            Fragment fragment = null;
            Bundle bundle = null;

            switch (position) {
                case 0: {
                    fragment = VideoRelatedListFragment_.builder().build();
                    bundle = new Bundle();
                    bundle.putString("entityId", videoId);
                    fragment.setArguments(bundle);
                    break;
                }
                case 1: {
                    fragment = VideoFavoriteListFragment_.builder().build();
                    bundle = new Bundle();
                    bundle.putString("entityId", owner);
                    fragment.setArguments(bundle);
                    break;
                }
                case 2: {
                    fragment = VideoHistoryListFragment_.builder().build();
                    bundle = new Bundle();
                    bundle.putString("entityId", videoId);
                    fragment.setArguments(bundle);
                    break;
                }
                default: {
                    fragment = VideoFavoriteListFragment_.builder().build();
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        /**
         * Reads TAB_TITLES directly, so the position must stay within 0 to 2.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return context.getString(TAB_TITLES[position]);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }
    }

    /**
     * The adapter keeps its own references to owner and videoId as they are now, so later changes
     * to these fields do not reach the tabs. Titles are resolved with the application context.
     */
    private void setupViewPager() {
        Log.i("owner", String.valueOf(owner));
        NavigationAdapter adapter = new NavigationAdapter(getSupportFragmentManager(), getApplicationContext(), owner, videoId);
        viewPager.setAdapter(adapter);
        // With three tabs and a limit of 2, all three pages stay created from tab 0, so every list
        // loads at once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);
        tabLayout.setDistributeEvenly(true);

    }

    /**
     * The player calls this on each fullscreen change. In the AUTO modes, entering fullscreen
     * requests landscape and leaving it requests portrait. The ONLY modes keep the orientation
     * that initPlayer locked.
     */
    @Override
    public void onFullscreen(boolean isFullscreen) {
        fullscreen = isFullscreen;

        switch (orientation) {
            case AUTO:
            case AUTO_START_WITH_LANDSCAPE:
                if (isFullscreen) {
                    setRequestedOrientation(LANDSCAPE_ORIENTATION);
                } else {
                    setRequestedOrientation(PORTRAIT_ORIENTATION);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the API key from app.config to the player fragment. All player setup happens in the
     * success callback, which runs later.
     */
    private void initPlayer(final String videoId, Activity activity) {

        if (StringUtils.isEmpty(videoId)) {
            DialogUtils.showDialog(VideoActivity.this, R.string.do_not_play);
        }

        // Reached from onStart and onResume only while no player is held, so leaving the screen
        // and coming back keeps the player and its position.
        playerFragment.initialize(app.config.ytapi, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean restored) {
                player = youTubePlayer;
                player.setOnFullscreenListener(VideoActivity.this);

                // In AUTO the player rotates the screen, manages the system UI and goes fullscreen
                // in landscape, while CUSTOM_LAYOUT leaves the layout changes to this activity.
                // AUTO_START_WITH_LANDSCAPE does the same and enters fullscreen at once.
                switch (orientation) {
                    case AUTO:
                        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION
                                | YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI
                                | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE
                                | YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
                        break;
                    case AUTO_START_WITH_LANDSCAPE:
                        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION
                                | YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI
                                | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE
                                | YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
                        youTubePlayer.setFullscreen(true);
                        break;
                    // The ONLY modes lock the orientation themselves and leave out the orientation
                    // flag, so the player only manages the system UI while it stays fullscreen.
                    case ONLY_LANDSCAPE:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI
                                | YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
                        youTubePlayer.setFullscreen(true);
                        break;
                    case ONLY_PORTRAIT:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI
                                | YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
                        youTubePlayer.setFullscreen(true);
                        break;
                    default:
                        break;
                }

                switch (playerStyle) {
                    case CHROMELESS:
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                        break;
                    case MINIMAL:
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                        break;
                    default:
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                        break;
                }
                // A restored player already holds the video and its position, so loading it again
                // would restart playback from the start.
                if (!restored) {
                    youTubePlayer.loadVideo(videoId);
                }
            }

            // On failure player stays null, so the next onStart or onResume asks for
            // initialisation again.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

            }
        });
    }

    /**
     * In the AUTO modes, fullscreen follows rotation: landscape turns it on and portrait turns it
     * off. Any other orientation value changes nothing. The null checks cover a rotation that
     * arrives before the player is ready.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (orientation) {
            case AUTO:
            case AUTO_START_WITH_LANDSCAPE:
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (player != null) {
                        player.setFullscreen(true);
                    }
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (player != null) {
                        player.setFullscreen(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty videoId never reaches the player. Instead a dialog shows a fixed message with the
     * id appended, so a null id appends the text "null".
     */
    private void playVideo(Activity activity) {
        if (!StringUtils.isEmpty(videoId)) {
            initPlayer(videoId, activity);
        } else {
            DialogUtils.showDialog(VideoActivity.this, "Lỗi rồi " + videoId);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent re-reads the extras in VideoActivity_, and the player is let go, so the next
        // onResume plays the new videoId.
        playerFragment.onDestroy();
        player = null;
        setIntent(intent);
    }

    /**
     * onStart and onResume both test player, so whichever comes first starts initialisation.
     * player is set only in the success callback, so the test still passes until that callback has
     * run.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (player == null) playCurrentVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player == null) playCurrentVideo();
    }

    /**
     * After super has paused the ads, the player fragment is paused directly.
     */
    @Override
    public void onPause() {
        super.onPause();
        playerFragment.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The player fragment is stopped directly after the activity stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        playerFragment.onStop();
    }

    private void playCurrentVideo() {
        playVideo(this);
    }

    /**
     * requestCode 1 is the code given to the recovery dialog in checkYouTubeApi. When the user
     * resolves the problem, this activity finishes and a fresh one starts for the same videoId, so
     * the player initialises against the repaired service.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("onActivityResult", " requestCode " + requestCode + " resultCode " + resultCode);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                finish();
                VideoActivity_.launch(VideoActivity.this, videoId);
            }
        }
    }

    /**
     * Starts the view-binding subclass so the extras get injected. Only videoId is set, so owner
     * stays null and the favorites tab gets a null entityId.
     */
    public static void launch(Activity context, String videoId) {
        Intent intent = new Intent(context, VideoActivity_.class);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    /**
     * Runs from initView. A failure the user cannot recover from shows nothing; a recoverable one
     * shows the service's dialog, whose result comes back to onActivityResult with code 1.
     */
    private void checkYouTubeApi() {
        YouTubeInitializationResult errorReason =
                YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this.getApplicationContext());
        LogUtils.log("onCreate", "YouTubeInitializationResult " + errorReason + " isUserRecoverableError " + errorReason
                .isUserRecoverableError());
        if (errorReason != YouTubeInitializationResult.SUCCESS) {
            if (errorReason.isUserRecoverableError()) {
                // getErrorDialog can return null, so the dialog is shown only when one is
                // returned.
                Dialog dialog = errorReason.getErrorDialog(this, 1);
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }
}
