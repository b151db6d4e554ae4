/*
 * Tests the history and favourites list fragments reached through the main drawer. Rows are seeded
 * straight into the ORMLite database with store, the list is opened with openList, and the ids of
 * the adapter's rows are compared in order as one space-joined string. The tests cover paging by
 * scrolling, a row's bookmark and open actions, rows surviving a view teardown while a background
 * query answers, the banner's children for each showAdmob setting, and the spacing of
 * interstitials. Tests that change the config rewrite configFile before the main activity starts.
 */
package com.caltaren.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.app.AppHarness;
import com.caltaren.app.MainActivity_;
import com.caltaren.app.MainApplication;
import com.caltaren.app.db.DatabaseHelper;
import com.caltaren.app.db.model.VideoHistory;
import com.caltaren.app.ui.activity.VideoActivity_;
import com.caltaren.app.ui.adapter.VideoHistoryAdapter;
import com.caltaren.app.utils.AdmodAdsManager;
import com.caltaren.massage.R;
import com.google.android.gms.ads.AdView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.startapp.android.publish.ads.banner.Banner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** History and favourites lists, and the banner on them. */
public class HistoryFavoritesTest extends AppHarness {

    /**
     * Asks OpenHelperManager for the helper on every call and returns the VideoHistory DAO, keyed
     * by the string id.
     */
    static Dao<VideoHistory, String> dao() throws Exception {
        return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class)
                .getDao(VideoHistory.class);
    }

    /** Twelve rows of the kind asked for (v0 oldest), and a newer one of the other kind. */
    static void store(boolean favorite) throws Exception {
        // Thirteen rows, v0 to v12. With favorite false, v0 to v11 are viewed and not favourite,
        // and v12 is only favourite; with favorite true, the flags are the other way round. So
        // each list's own kind has exactly twelve rows.
        for (int i = 0; i <= 12; i++) {
            VideoHistory row = new VideoHistory();
            row.setId("v" + i);
            row.setOwnerId("owner" + i);
            row.setVideoLink("link" + i);
            boolean kind = i < 12;
            row.setView(kind != favorite);
            row.setFavorite(kind == favorite);
            // Modified times grow with i (v0 at 1,000,000 ms, v12 at 13,000,000 ms), which makes
            // newest-first order read v11, v10 and so on down to v0 within one kind, while v12 is
            // newer than all of them.
            row.setModifiedDate(new Date(1000000L * (i + 1)));
            dao().create(row);
        }
    }

    /**
     * Clicks the drawer item only once config.ytapi is set. The item is named by its string
     * resource id.
     */
    static MainActivity_ openList(int item) {
        MainActivity_ activity = startMain();
        waitFor("the config", () -> MainApplication.getInstance().config.ytapi != null);
        clickDrawerItem(activity, item);
        return activity;
    }

    /**
     * Joins the ids with single spaces; trim drops the trailing one, and an empty adapter gives an
     * empty string.
     */
    static String ids(VideoHistoryAdapter adapter) {
        StringBuilder ids = new StringBuilder();
        for (Object row : adapter.getItems()) {
            ids.append(((VideoHistory) row).getId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void historyListsViewedVideosNewestFirstTenAPageWithBanner() throws Exception {
        store(false);
        MainActivity_ activity = openList(R.string.item_history);
        waitFor("the history", () -> activity.findFragment(VideoHistoryListFragment_.class) != null
                && activity.findFragment(VideoHistoryListFragment_.class).adapter.getItemCount() > 0);
        VideoHistoryListFragment list = activity.findFragment(VideoHistoryListFragment_.class);
        // The first page holds ten rows, v11 down to v2. v12, which is of the other kind, never
        // appears, and v1 and v0 wait for the next page.
        assertEquals("v11 v10 v9 v8 v7 v6 v5 v4 v3 v2", ids(list.adapter));
        // A scroll far past the end brings the list's last row into sight, so the list asks for
        // the next page, which holds the remaining two rows.
        list.recyclerView.scrollBy(0, 100000);
        waitFor("the next page", () -> list.adapter.getItemCount() > 10);
        assertEquals("v11 v10 v9 v8 v7 v6 v5 v4 v3 v2 v1 v0", ids(list.adapter));

        // AdMob's banner fails to load (no fill), so StartApp's is added beside it.
        ViewGroup banner = list.getView().findViewById(R.id.av_banner);
        assertEquals(2, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(banner.getChildAt(1) instanceof Banner);
    }

    @Test
    public void favouritesListNewestFirstTenAPageUnbookmarkAndOpen() throws Exception {
        store(true);
        MainActivity_ activity = openList(R.string.item_favorite);
        waitFor("the favourites", () -> activity.findFragment(VideoFavoriteListFragment_.class) != null
                && activity.findFragment(VideoFavoriteListFragment_.class).adapter.getItemCount() > 0);
        VideoFavoriteListFragment list = activity.findFragment(VideoFavoriteListFragment_.class);
        assertEquals("v11 v10 v9 v8 v7 v6 v5 v4 v3 v2", ids(list.adapter));
        list.recyclerView.scrollBy(0, 100000);
        waitFor("the next page", () -> list.adapter.getItemCount() > 10);
        assertEquals("v11 v10 v9 v8 v7 v6 v5 v4 v3 v2 v1 v0", ids(list.adapter));

        list.recyclerView.scrollToPosition(0);
        waitFor("the first row", () -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View row = list.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The first row is v11. Its bookmark clears the favourite flag in the database, and a
        // click on the card starts VideoActivity_ with extras taken from that row: videoId v11,
        // owner owner11 and videoSource link11.
        row.findViewById(R.id.bookMark).performClick();
        assertFalse(dao().queryForId("v11").isFavorite());
        row.findViewById(R.id.cv).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("v11", open.getStringExtra("videoId"));
        assertEquals("owner11", open.getStringExtra("owner"));
        assertEquals("link11", open.getStringExtra("videoSource"));
    }

    @Test
    public void listsKeepTheirRowsOnceWhenTheViewGoesWhileTheQueryAnswers() throws Exception {
        // store(true) leaves v12 as the only viewed row. So after the same teardown the history
        // list must read exactly "v12", and the favourites list must read its first ten rows.
        store(true);
        MainActivity_ favourites = openList(R.string.item_favorite);
        VideoFavoriteListFragment favouriteList = favourites.findFragment(VideoFavoriteListFragment_.class);
        rebuildViewWhileTheQueryAnswers(favourites, favouriteList);
        // Exactly ten rows and not twenty: an answer that arrives while the view is gone must not
        // add the page a second time once the view is rebuilt.
        assertEquals("v11 v10 v9 v8 v7 v6 v5 v4 v3 v2", ids(favouriteList.adapter));

        clickDrawerItem(favourites, R.string.item_history);
        VideoHistoryListFragment historyList = favourites.findFragment(VideoHistoryListFragment_.class);
        rebuildViewWhileTheQueryAnswers(favourites, historyList);
        assertEquals("v12", ids(historyList.adapter));
    }

    /** Takes the list's view away once its query has answered in the background, then builds it again. */
    static void rebuildViewWhileTheQueryAnswers(MainActivity_ activity, Fragment list) throws Exception {
        // Polls the harness in 50 ms steps on the test thread until the background queries report
        // done, so the answer is waiting before the view goes away.
        do {
            Thread.sleep(50);
        } while (!backgroundQueriesDone());
        // commitNow detaches the fragment at once, which tears down its view. Idling the main
        // looper then runs the posted work that delivers the answer while there is no view, and
        // attach builds the view again.
        activity.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        waitFor("the rebuilt list", AppHarness::backgroundQueriesDone);
    }

    @Test
    public void withoutAdmobTheBannerIsStartAppStraightAway() throws Exception {
        // The replace only matches the exact text "showAdmob": true with one space after the
        // colon. If the file spells it otherwise, the setting is left on.
        String config = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
        Files.write(configFile.toPath(), config.replace("\"showAdmob\": true", "\"showAdmob\": false")
                .getBytes(StandardCharsets.UTF_8));
        MainActivity_ activity = openList(R.string.item_favorite);
        waitFor("the favourites", () -> activity.findFragment(VideoFavoriteListFragment_.class) != null
                && activity.findFragment(VideoFavoriteListFragment_.class).getView() != null);
        ViewGroup banner = activity.findFragment(VideoFavoriteListFragment_.class).getView().findViewById(R.id.av_banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof Banner);
    }

    @Test
    public void interstitialEveryNthVideoOpen() {
        startMain();
        waitFor("the config", () -> MainApplication.getInstance().config.ytapi != null);
        // n is the configured count of video opens between interstitials.
        int n = MainApplication.getInstance().config.admobInterCount;
        // false: AdMob's turn, and the stand-in has no interstitial, so the row falls back to StartApp.
        int last = 0;
        int turns = 0;
        // Makes 3n calls. For example, with n = 3 and false results at opens 3, 6 and 9, every gap
        // is 3 and turns ends at 3. If n is 0, the loop never runs, turns stays 0 and the final
        // check fails.
        for (int open = 1; open <= 3 * n; open++) {
            if (!AdmodAdsManager.showInterstitial(null)) {
                if (last > 0) {
                    assertEquals("opens between interstitials", n, open - last);
                }
                last = open;
                turns++;
            }
        }
        assertTrue(turns >= 2);
    }
}
