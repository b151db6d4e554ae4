/*
 * Tests two paged video lists: the list for one drawer source in MainActivity_, and the
 * related-videos tab of VideoActivity_. Each test waits for the first page, loads more up to the
 * last page, then refreshes and expects the first page again; the rows are read with
 * HomeFragmentTest.ids.
 */
package com.caltaren.app.ui.fragment;

import static com.caltaren.app.ui.fragment.HomeFragmentTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;

import com.caltaren.app.AppHarness;
import com.caltaren.app.MainActivity_;
import com.caltaren.app.ui.activity.VideoActivity_;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoListFragmentTest extends AppHarness {
    /**
     * Playlist order, oldest first, unlike the home list: ten of the source's twelve videos.
     */
    static final List<String> FIRST_PAGE = Arrays.asList("calmA01", "calmA02", "calmA03", "calmA04", "calmA05",
            "calmA06", "calmA07", "calmA08", "calmA09", "calmA10");

    @Test
    public void sourceListPagesToItsLastPageAndRefreshStartsAgain() {
        MainActivity_ activity = startMain();
        // More than one item must exist, so that index 1, the first group, can be read.
        waitFor("the drawer's groups", () -> drawer(activity).getDrawerItems().size() > 1);
        // "Massage" group, first source: the PLexampleBackShoulder playlist (12 videos).
        IDrawerItem source = ((ExpandableDrawerItem) drawer(activity).getDrawerItems().get(1)).getSubItems().get(0);
        ((AbstractDrawerItem) source).getOnDrawerItemClickListener().onItemClick(null, 1, source);
        waitFor("the source list", () -> activity.findFragment(VideoListFragment_.class) != null);
        VideoListFragment_ list = activity.findFragment(VideoListFragment_.class);
        waitFor("the first page", () -> list.disposable != null && !list.loading);
        assertEquals(FIRST_PAGE, ids(list.adapter));

        list.loadMore();
        waitFor("the second page", () -> !list.loading);
        // Rows 10 onward are exactly calmA11 and calmA12, which ends the source's twelve. The next
        // loadMore leaves loading false straight away, so nothing further is asked for.
        assertEquals(Arrays.asList("calmA11", "calmA12"), ids(list.adapter).subList(10, ids(list.adapter).size()));
        list.loadMore();
        assertFalse("the last page ends load-more", list.loading);

        list.recyclerView.setRefreshing(true);
        waitFor("the refresh", () -> !list.loading);
        assertEquals(FIRST_PAGE, ids(list.adapter));
    }

    @Test
    public void relatedTabListsTheChannelsOtherVideosLoadsMoreAndRefreshes() {
        MainActivity_ main = startMain();
        waitFor("the config", () -> main.findFragment(HomeFragment_.class) != null);
        // Waits for the home fragment first so the config is loaded, then builds VideoActivity_
        // for calmA03 from the main activity.
        VideoActivity_ video = setup(Robolectric.buildActivity(VideoActivity_.class,
                VideoActivity_.createIntentBuilder(main).videoId("calmA03").get())).get();
        VideoRelatedListFragment related = null;
        // Scans every fragment of the video screen; if more than one is a related list, the last
        // one found is used.
        for (Fragment tab : video.getSupportFragmentManager().getFragments()) {
            if (tab instanceof VideoRelatedListFragment_) {
                related = (VideoRelatedListFragment) tab;
            }
        }
        VideoRelatedListFragment list = related;
        waitFor("the related videos", () -> list.disposable != null && !list.loading);
        // The channel's videos newest first, without calmA03, the one being watched: ten rows, so
        // calmA01 is left for the next page.
        List<String> firstPage = Arrays.asList("calmA12", "calmA11", "calmA10", "calmA09", "calmA08", "calmA07",
                "calmA06", "calmA05", "calmA04", "calmA02");
        assertEquals(firstPage, ids(list.adapter));
        list.loadMore();
        waitFor("the next page", () -> !list.loading);
        assertEquals(Arrays.asList("calmA01"), ids(list.adapter).subList(10, ids(list.adapter).size()));
        list.recyclerView.setRefreshing(true);
        waitFor("the refresh", () -> !list.loading);
        assertEquals(firstPage, ids(list.adapter));
    }
}
