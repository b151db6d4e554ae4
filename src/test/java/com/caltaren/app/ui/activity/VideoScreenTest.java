/*
 * Drives VideoActivity_ through Robolectric's ActivityController and checks it from the outside.
 * The first test walks a single activity through a lifecycle round trip, the tab pager, and then
 * the fullscreen, orientation and back-press rules, so each step starts from the state the
 * previous one left behind. The second test opens the screen with an empty video id. The static
 * helpers open the screen for a given id and read the player fragment's text.
 */
package com.caltaren.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.caltaren.app.AppHarness;
import com.caltaren.app.ui.fragment.VideoHistoryListFragment_;
import com.caltaren.massage.R;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The video screen. */
public class VideoScreenTest extends AppHarness {

    /**
     * Builds the launch intent with the generated intent builder. Only the video id varies; the
     * owner is the same on every call. The controller goes through the harness's setup before it
     * is returned.
     */
    static ActivityController<VideoActivity_> open(String videoId) {
        ActivityController<VideoActivity_> controller = setup(Robolectric.buildActivity(VideoActivity_.class,
                VideoActivity_.createIntentBuilder(RuntimeEnvironment.getApplication())
                        .videoId(videoId).owner("UCexampleCalmHands01").get()));
        waitFor("the video screen", () -> true);
        return controller;
    }

    /**
     * Casts the view of the fragment in the player slot to TextView. The checks expect "Video: "
     * followed by the id, or "none" when the id is empty.
     */
    static String playerText(VideoActivity_ activity) {
        return ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.player_view).getView())
                .getText().toString();
    }

    @Test
    public void playsVideoInThreeTabsAndFullscreenFollowsOrientation() {
        ActivityController<VideoActivity_> controller = open("calmA01");
        VideoActivity_ activity = controller.get();
        assertEquals("Video: calmA01", playerText(activity));
        // Leaving briefly and coming back keeps the player: it is not initialized again.
        YouTubePlayerSupportFragment shown = activity.playerFragment;
        // A one-element array, so the anonymous subclass below can raise a count held in a local
        // that stays effectively final.
        int[] inits = {0};
        // Swapped in before the round trip, so any initialize call made while pausing, stopping,
        // starting or resuming lands here and raises the count.
        activity.playerFragment = new YouTubePlayerSupportFragment() {
            @Override
            public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
                inits[0]++;
            }
        };
        // Covers both a short pause and a full stop and start before the last resume.
        controller.pause().resume().pause().stop().start().resume();
        assertEquals(0, inits[0]);
        activity.playerFragment = shown;
        SmartTabLayout tabs = activity.findViewById(R.id.tablayout);
        int[] titles = {R.string.tab_videos, R.string.item_favorite, R.string.item_history};
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(activity.getString(titles[i]), ((TextView) tabs.getTabAt(i)).getText().toString());
        }
        // The last tab is the history list.
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof VideoHistoryListFragment_);

        // Fullscreen asks for sensor landscape. The first back press only leaves fullscreen: the
        // activity stays open and asks for sensor portrait.
        activity.player.setFullscreen(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        activity.onBackPressed();
        assertFalse(activity.fullscreen);
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());

        // A copy of the current configuration, so only the orientation differs. Landscape turns
        // fullscreen on and portrait turns it off, so the back press that follows, with fullscreen
        // off, finishes the activity.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        assertTrue(activity.fullscreen);
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        assertFalse(activity.fullscreen);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyVideoIdShowsErrorDialog() {
        VideoActivity_ activity = open("").get();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlerType());
        assertEquals("Video: none", playerText(activity));
    }
}
