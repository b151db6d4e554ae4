/*
 * Tests how the remote config is loaded and applied. They cover a fresh fetch being stored in the
 * preferences, synced to the database and applied, and a cached copy being used while it is under
 * six hours old. They also cover falling back to the cache when the answer is empty, fails or is
 * unreadable, or when the device is offline, applying nothing when offline with no cache, a
 * notification for a new source, and the data server refusing requests without a key.
 * exampleConfig writes a distinct key into the stub config so that the applied key shows which
 * copy won, and cache seeds the preferences before the app starts.
 */
package com.caltaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.caltaren.app.db.DatabaseHelper;
import com.caltaren.app.db.model.MenuGroup;
import com.caltaren.app.db.model.VideoGroup;
import com.caltaren.app.services.youtube.service.YouTubeService;
import com.caltaren.app.ui.fragment.HomeFragment_;
import com.caltaren.app.utils.Constraint;
import com.caltaren.app.utils.UserPrefs_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The remote config, its cache window and fallbacks, and what applying it does. */
public class ConfigTest extends AppHarness {
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    static final long HOUR = 3600000L;

    static String exampleConfig(String key) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/data/config.json").toPath()), StandardCharsets.UTF_8);
        // Only the key changes, so a wait on config.ytapi tells apart the cached copy, the served
        // copy and each later copy.
        return json.replace("example-data-api-key", key);
    }

    static UserPrefs_ cache(String json, long age) {
        UserPrefs_ prefs = new UserPrefs_(RuntimeEnvironment.getApplication());
        prefs.configJson().put(json);
        // The stored time is the age before now; HOUR gives a cache one hour old, which is inside
        // the six-hour window, and 7 * HOUR gives one outside it.
        prefs.lastConfigUpdate().put(System.currentTimeMillis() - age);
        return prefs;
    }

    @Test
    public void fetchedConfigIsDecodedSyncedCachedAndApplied() throws Exception {
        // Taken before the start, so a stored update time at or after it must come from this run's
        // fetch.
        long before = System.currentTimeMillis();
        MainActivity_ activity = startMain();
        waitFor("the config", () -> "example-data-api-key".equals(activity.application.config.ytapi));

        UserPrefs_ prefs = new UserPrefs_(activity);
        assertTrue(prefs.configJson().get().contains("group-massage"));
        assertTrue(prefs.lastConfigUpdate().get() >= before);
        DatabaseHelper db = OpenHelperManager.getHelper(activity, DatabaseHelper.class);
        Dao<VideoGroup, String> groups = db.getDao(VideoGroup.class);
        // The counts and the channel id come from the stub config, which shows the fetched groups
        // and sources were written to the database.
        assertEquals(2, db.getDao(MenuGroup.class).countOf());
        assertEquals(3, groups.countOf());
        assertEquals("UCexampleCalmHands01", groups.queryForId("PLexampleBackShoulder").getChannelid());
        // Applied: the service key in every request, the home screen, the drawer's groups.
        assertEquals("example-data-api-key", Constraint.YouTube.SEARCH_REQUEST_PARAMS.get("key"));
        assertEquals("example-data-api-key", Constraint.YouTube.DEFAULT_REQUEST_PARAMS.get("key"));
        assertNotNull(activity.findFragment(HomeFragment_.class));
        // The drawer's item count follows from the stub config's groups together with the fixed
        // entries.
        assertEquals(10, activity.drawer.getDrawerItems().size());
        // The first start has no earlier config, so no notification to show for its new sources.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void cacheIsAppliedWithinSixHoursAndFetchedAfter() throws Exception {
        // A one-hour-old cache is applied, and its key differing from the served one shows no
        // fetch replaced it.
        cache(exampleConfig("cached-key"), HOUR);
        MainActivity_ activity = startMain();
        waitFor("the cached config", () -> "cached-key".equals(activity.application.config.ytapi));

        // Pushing the stored time back seven hours makes the cache stale, so the following load
        // fetches from the server.
        new UserPrefs_(activity).lastConfigUpdate().put(System.currentTimeMillis() - 7 * HOUR);
        activity.loadConfig(null);
        waitFor("the fetched config", () -> "example-data-api-key".equals(activity.application.config.ytapi));
    }

    @Test
    public void offlineOrEmptyAnswerAppliesTheCache() throws Exception {
        // The served file is emptied, so the server's answer carries no config.
        Files.write(configFile.toPath(), new byte[0]);
        // The cache is stale, so a fetch is tried first, and the cache is used only because the
        // answer is empty.
        UserPrefs_ prefs = cache(exampleConfig("cached-key"), 7 * HOUR);
        MainActivity_ activity = startMain();
        waitFor("the cache after an empty answer", () -> "cached-key".equals(activity.application.config.ytapi));
        // An empty answer neither stores nor resets the time.
        assertTrue(prefs.lastConfigUpdate().get() < System.currentTimeMillis() - 6 * HOUR);

        prefs.configJson().put(exampleConfig("offline-key"));
        // With no active network, isNetworkAvailable reports offline, so this load uses the cache,
        // which was changed just above to carry a new key.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.loadConfig(null);
        waitFor("the cache offline", () -> "offline-key".equals(activity.application.config.ytapi));
    }

    @Test
    public void failedOrUnreadableAnswerAppliesTheCache() throws Exception {
        // With the served file gone, the request fails.
        Files.delete(configFile.toPath());
        UserPrefs_ prefs = cache(exampleConfig("cached-key"), 7 * HOUR);
        MainActivity_ activity = startMain();
        waitFor("the cache after a failed request", () -> "cached-key".equals(activity.application.config.ytapi));

        // The server now answers with text that is not a config, and the cache now holds a new
        // key, so the applied key shows whether the cache was used.
        Files.write(configFile.toPath(), "not a config".getBytes(StandardCharsets.UTF_8));
        prefs.configJson().put(exampleConfig("second-key"));
        activity.loadConfig(null);
        waitFor("the cache after an unreadable answer", () -> "second-key".equals(activity.application.config.ytapi));
    }

    @Test
    public void offlineWithoutCacheAppliesNothing() {
        // This is set before the start so that even the first load finds the device offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainActivity_ activity = startMain();
        // The condition already holds, so this only runs the main looper once, letting the start
        // finish its work.
        waitFor("the start", () -> true);
        assertNull(activity.application.config.ytapi);
        assertNull(activity.findFragment(HomeFragment_.class));
    }

    @Test
    public void fetchedConfigWithNewSourceRaisesNotification() throws Exception {
        MainActivity_ activity = startMain();
        waitFor("the first config", () -> "example-data-api-key".equals(activity.application.config.ytapi));

        // The new source goes first in the sources array; the replace relies on the stub writing
        // exactly "sources": [ with that spacing.
        Files.write(configFile.toPath(), exampleConfig("second-key").replace("\"sources\": [",
                "\"sources\": [{\"id\": \"PLnew\", \"key\": \"UCnew\"},").getBytes(StandardCharsets.UTF_8));
        // A stored time of 0 makes the cache look decades old, so this load fetches the changed
        // file.
        new UserPrefs_(activity).lastConfigUpdate().put(0L);
        activity.loadConfig(null);
        waitFor("the fetched config", () -> "second-key".equals(activity.application.config.ytapi));
        // Unlike the first start, an earlier config exists now, so the new source raises exactly
        // one notification.
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void dataApiRefusesRequestsWithoutKey() throws Exception {
        MainActivity_ activity = startMain();
        waitFor("the config", () -> "example-data-api-key".equals(activity.application.config.ytapi));
        YouTubeService service = activity.application.getRepositoryManager().obtainService(YouTubeService.class);
        // An empty parameter map carries no key and is refused; the default parameters hold the
        // key the config applied.
        assertEquals(403, service.getVideo(new HashMap<String, String>(), "calmA01").execute().code());
        assertEquals(200, service.getVideo(Constraint.YouTube.DEFAULT_REQUEST_PARAMS, "calmA01").execute().code());
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
