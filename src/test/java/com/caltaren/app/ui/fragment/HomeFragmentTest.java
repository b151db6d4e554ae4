/*
 * Tests HomeFragment_ inside MainActivity_: the games slider, the home list that takes one page
 * from each configured channel in turn, a single-channel config, a failed refresh, a config
 * without groups, an offline load-more with its retry footer, and a video row's bookmark, open and
 * duration. home waits for the fragment and then settle, which waits for a started request to
 * answer, so each check reads a finished list. Tests that change the config parse configFile with
 * Gson and write it back before startMain.
 */
package com.caltaren.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.caltaren.app.AppHarness;
import com.caltaren.app.MainActivity_;
import com.caltaren.app.db.DatabaseHelper;
import com.caltaren.app.db.model.VideoHistory;
import com.caltaren.app.services.youtube.entity.YTBVideoPageBean;
import com.caltaren.app.ui.activity.VideoActivity_;
import com.caltaren.app.ui.adapter.RecyclerViewAdapterBase;
import com.caltaren.massage.R;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends AppHarness {

    /**
     * Casts every adapter item to YTBVideoPageBean.YouTubeVideo and keeps the ids in adapter
     * order. VideoListFragmentTest reuses it.
     */
    static List<String> ids(RecyclerViewAdapterBase adapter) {
        List<String> ids = new ArrayList<>();
        for (Object video : adapter.getItems()) {
            ids.add(((YTBVideoPageBean.YouTubeVideo) video).getId());
        }
        return ids;
    }

    /** Waits until the home list's last request has answered. */
    static void settle(HomeFragment home) {
        // disposable being set shows that a request has started, and loading being false shows
        // that it has answered.
        waitFor("the home list's request", () -> home.disposable != null && !home.loading);
    }

    static HomeFragment_ home(MainActivity_ activity) {
        waitFor("the home screen", () -> activity.findFragment(HomeFragment_.class) != null);
        HomeFragment_ home = activity.findFragment(HomeFragment_.class);
        settle(home);
        return home;
    }

    @Test
    public void homeShowsGamesAndTheChannelsOnePageInTurn() {
        MainActivity_ activity = startMain();
        HomeFragment_ home = home(activity);
        // Games in the config make the slider visible. Clicking the current slide starts an
        // ACTION_VIEW intent whose URL depends on which slide is current, found from its
        // description.
        SliderLayout slider = activity.findViewById(R.id.slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        BaseSliderView slide = slider.getCurrentSlider();
        slide.getView().performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(slide.getDescription().equals("Calm puzzle") ? "https://example.org/games/calm-puzzle"
                : "https://example.org/games/bubbles", open.getDataString());

        // Refresh: the first channel's newest page; each load-more appends the next channel's page.
        assertEquals(Arrays.asList("calmA12", "calmA11", "calmA10", "calmA09", "calmA08", "calmA07", "calmA06",
                "calmA05", "calmA04", "calmA03"), ids(home.adapter));
        // Records each insertion as "start+count". After the first load-more the only record is
        // "10+4": the four new rows came as one insertion after the first ten.
        List<String> inserted = new ArrayList<>();
        home.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        // Channel rotation: load-more 1 appends footB's page at rows 10 to 13, load-more 2 appends
        // quietC's at rows 14 to 16, and load-more 3 returns to the first channel's next page,
        // calmA02 and calmA01, at rows 17 and 18, for 19 rows in all.
        home.loadMore();
        settle(home);
        assertEquals(Arrays.asList("footB04", "footB03", "footB02", "footB01"), ids(home.adapter).subList(10, 14));
        assertEquals(Arrays.asList("10+4"), inserted);
        home.loadMore();
        settle(home);
        assertEquals(Arrays.asList("quietC03", "quietC02", "quietC01"), ids(home.adapter).subList(14, 17));
        // The next round goes on with the first channel's next page.
        home.loadMore();
        settle(home);
        assertEquals(Arrays.asList("calmA02", "calmA01"), ids(home.adapter).subList(17, 19));
        // A refresh after load-mores shows the first channel's newest page again.
        home.recyclerView.setRefreshing(true);
        settle(home);
        assertEquals(Arrays.asList("calmA12", "calmA11", "calmA10", "calmA09", "calmA08", "calmA07", "calmA06",
                "calmA05", "calmA04", "calmA03"), ids(home.adapter));
    }

    @Test
    public void aSinglePageChannelAloneFillsTheHomeListAndNoGamesHideTheSlider() throws Exception {
        // Keeps only sources[1], drops groups[1], points the first group at that single source and
        // removes games. remove(1) needs at least two groups in the file.
        JsonObject config = new JsonParser().parse(new String(Files.readAllBytes(configFile.toPath()))).getAsJsonObject();
        JsonArray foot = new JsonArray();
        foot.add(config.getAsJsonArray("sources").get(1));
        config.add("sources", foot);
        config.getAsJsonArray("groups").remove(1);
        config.getAsJsonArray("groups").get(0).getAsJsonObject().add("sources", foot);
        config.remove("games");
        Files.write(configFile.toPath(), config.toString().getBytes());

        MainActivity_ activity = startMain();
        HomeFragment_ home = home(activity);
        assertEquals(Arrays.asList("footB04", "footB03", "footB02", "footB01"), ids(home.adapter));
        // Every channel's last page is shown: a further load-more adds no row.
        home.loadMore();
        settle(home);
        assertEquals(4, home.adapter.getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.slider).getVisibility());
    }

    @Test
    public void failedRefreshStopsTheIndicator() {
        MainActivity_ activity = startMain();
        HomeFragment_ home = home(activity);
        // An empty key makes the next request fail. The check reads the recycler's private
        // refreshing flag by reflection and expects it false, with the ten rows left in place.
        activity.setYoutubeKey("");
        home.recyclerView.setRefreshing(true);
        settle(home);
        assertFalse(ReflectionHelpers.<Boolean>getField(home.recyclerView, "refreshing"));
        assertEquals(10, home.adapter.getItemCount());
    }

    @Test
    public void withoutChannelsRefreshAndLoadMoreAskNothing() throws Exception {
        JsonObject config = new JsonParser().parse(new String(Files.readAllBytes(configFile.toPath()))).getAsJsonObject();
        // An empty groups array: the refresh flag is already false right after the call, loadMore
        // leaves loading false, and no row is ever added.
        config.add("groups", new JsonArray());
        Files.write(configFile.toPath(), config.toString().getBytes());
        MainActivity_ activity = startMain();
        waitFor("the home screen", () -> activity.findFragment(HomeFragment_.class) != null);
        HomeFragment_ home = activity.findFragment(HomeFragment_.class);
        home.recyclerView.setRefreshing(true);
        assertFalse(ReflectionHelpers.<Boolean>getField(home.recyclerView, "refreshing"));
        home.loadMore();
        assertFalse(home.loading);
        assertEquals(0, home.adapter.getItemCount());
    }

    @Test
    public void offlineLoadMoreShowsTheRetryFooter() {
        HomeFragment_ home = home(startMain());
        Context app = home.getContext().getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The saved NetworkInfo is put back later. With none active, loadMore sets the footer to
        // ERROR, and a click on the footer only shows the no_network toast, leaving the ten rows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.loadMore();
        LoadMoreFooterView footer = (LoadMoreFooterView) home.recyclerView.getLoadMoreFooterView();
        assertEquals(LoadMoreFooterView.Status.ERROR, footer.getStatus());
        footer.performClick();
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(10, home.adapter.getItemCount());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Back online, a click on the footer retries: the footer returns to GONE and rows are
        // appended.
        footer.performClick();
        settle(home);
        assertEquals(LoadMoreFooterView.Status.GONE, footer.getStatus());
        assertTrue(home.adapter.getItemCount() > 10);
    }

    @Test
    public void videoRowBookmarksRecordsTheViewOpensTheVideoAndLoadsItsDuration() throws Exception {
        MainActivity_ activity = startMain();
        HomeFragment_ home = home(activity);
        waitFor("the first row", () -> home.recyclerView.getLayoutManager().findViewByPosition(0) != null);
        View row = home.recyclerView.getLayoutManager().findViewByPosition(0);
        // Search answers carry no duration: the row asks `videos` for calmA12's (PT1H2M10S).
        TextView length = row.findViewById(R.id.length);
        // 1 hour, 2 minutes and 10 seconds read "1:02:10": hours unpadded, minutes and seconds in
        // two digits.
        waitFor("the duration", () -> "1:02:10".equals(length.getText().toString()));

        Dao<VideoHistory, String> histories = OpenHelperManager.getHelper(activity, DatabaseHelper.class)
                .getDao(VideoHistory.class);
        // Two clicks on the bookmark set and then clear the favourite flag in the database. A
        // click on the card marks the video as viewed before VideoActivity_ starts with its id.
        row.findViewById(R.id.bookMark).performClick();
        assertTrue(histories.queryForId("calmA12").isFavorite());
        row.findViewById(R.id.bookMark).performClick();
        assertFalse(histories.queryForId("calmA12").isFavorite());

        row.findViewById(R.id.cv).performClick();
        assertTrue(histories.queryForId("calmA12").isView());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("calmA12", open.getStringExtra("videoId"));
    }
}
