/*
 * Tests the main screen once the config is applied: the toolbar, the header and the launch count
 * of the rate prompt, the drawer entries that open each screen or action, and back-press handling.
 * startWithConfig waits for the home screen, item finds a drawer entry by its shown text, and
 * click calls the entry's listener and then drains the main looper so that fragment changes are
 * complete before the checks run.
 */
package com.caltaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.caltaren.app.ui.fragment.HomeFragment_;
import com.caltaren.app.ui.fragment.VideoFavoriteListFragment_;
import com.caltaren.app.ui.fragment.VideoHistoryListFragment_;
import com.caltaren.app.ui.fragment.VideoListFragment;
import com.caltaren.app.ui.fragment.VideoListFragment_;
import com.caltaren.massage.R;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its drawer and the back press. */
public class MainActivityTest extends AppHarness {

    static MainActivity_ startWithConfig() {
        final MainActivity_ activity = startMain();
        // The home screen appears only after a config has been applied, so its presence marks the
        // end of the start.
        waitFor("the config", () -> activity.findFragment(HomeFragment_.class) != null);
        return activity;
    }

    static IDrawerItem item(java.util.List<IDrawerItem> items, MainActivity_ activity, String name) {
        for (IDrawerItem item : items) {
            // Entries are matched by their displayed text, so the names here must match the app's
            // strings and the stub config's titles.
            if (item instanceof Nameable && ((Nameable) item).getName() != null
                    && name.equals(((Nameable) item).getName().getText(activity))) {
                return item;
            }
        }
        // AssertionError fails the test and names the missing entry.
        throw new AssertionError("no drawer item " + name);
    }

    static void click(MainActivity_ activity, IDrawerItem item) {
        ((AbstractDrawerItem) item).getOnDrawerItemClickListener().onItemClick(null, 0, item);
        // The condition already holds, so this only drains the main looper, which commits the
        // fragment transaction the click started.
        waitFor("the click", () -> true);
    }

    @Test
    public void startShowsToolbarDrawerWithHeaderRateMonitorThenConfig() {
        MainActivity_ activity = startWithConfig();
        assertSame(activity.toolbar, activity.findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Massage Videos", activity.toolbar.getTitle());
        assertNotNull(activity.drawer.getHeader());
        // The rate library counts launches in its own preferences, and one start in a fresh test
        // gives exactly 1.
        assertEquals(1, activity.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .getInt("android_rate_launch_times", 0));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity_ activity = startWithConfig();
        java.util.List<IDrawerItem> items = activity.drawer.getDrawerItems();
        ExpandableDrawerItem group = (ExpandableDrawerItem) item(items, activity, "Massage");
        // The stub config gives the Massage group exactly two sources.
        assertEquals(2, group.getSubItems().size());

        click(activity, item(group.getSubItems(), activity, "Back and shoulders"));
        VideoListFragment list = activity.findFragment(VideoListFragment_.class);
        assertEquals("PLexampleBackShoulder", list.entityId);
        assertEquals("Back and shoulders", activity.toolbar.getTitle());
        // An open source list is reused for another source.
        click(activity, item(group.getSubItems(), activity, "Foot massage"));
        // The same fragment instance now shows the second source, with only its entityId changed.
        assertSame(list, activity.findFragment(VideoListFragment_.class));
        assertEquals("PLexampleFootCare", list.entityId);
        assertSame(list, activity.getTopFragment());

        click(activity, item(items, activity, "History"));
        assertTrue(activity.getTopFragment() instanceof VideoHistoryListFragment_);
        click(activity, item(items, activity, "Favourites"));
        assertTrue(activity.getTopFragment() instanceof VideoFavoriteListFragment_);
        click(activity, item(items, activity, "Home"));
        assertTrue(activity.getTopFragment() instanceof HomeFragment_);

        click(activity, item(items, activity, "Share"));
        // Share opens a link with ACTION_VIEW rather than a share sheet.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertEquals("https://example.com/app", share.getDataString());
        click(activity, item(items, activity, "Rate"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backClosesDrawerThenPopsThenAsksForSecondPress() {
        MainActivity_ activity = startWithConfig();
        // A one-slot array lets the listener record the state; -1 means no change has been seen.
        final int[] state = {-1};
        // The drawer opens without animation before the listener is added, so only the closing
        // changes are recorded.
        activity.drawer.getDrawerLayout().openDrawer(Gravity.START, false);
        activity.drawer.getDrawerLayout().addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        activity.onBackPressed();
        // The drawer starts sliding shut (the slide itself needs frames that are not drawn here).
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
        assertTrue(activity.getTopFragment() instanceof HomeFragment_);
        // The drawer is closed at once, so the rest of the test does not wait on the slide.
        activity.drawer.getDrawerLayout().closeDrawer(Gravity.START, false);

        click(activity, item(activity.drawer.getDrawerItems(), activity, "History"));
        // Back from History pops its screen and returns to Home.
        activity.onBackPressed();
        assertTrue(activity.getTopFragment() instanceof HomeFragment_);

        // On Home with the drawer shut, the first back only shows a toast, and the second within
        // the allowed time finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
