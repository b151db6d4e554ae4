package com.caltaren.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import hotchemi.android.rate.AppRate;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import servers.ConfigServer;
import servers.DataApiServer;

/**
 * The host's part: starts the two replacement servers on this machine (once), points the app's
 * settings at them before the application is created, and runs the main looper while the app works.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static final List<ActivityController<?>> STARTED = new ArrayList<>();
    protected static File configFile;
    static File dataFile;

    @BeforeClass
    public static void startServers() throws Exception {
        if (configFile != null) {
            return;
        }
        // The config server serves a copy, so a test may change what it answers.
        configFile = File.createTempFile("config", ".json");
        configFile.deleteOnExit();
        Files.copy(new File(System.getProperty("config.file", "stubs/data/config.json")).toPath(),
                configFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        dataFile = new File(System.getProperty("data.file", "stubs/data/videos.json"));
        System.setProperty("caltaren.config.url", ConfigServer.start(configFile).getUrl());
        System.setProperty("caltaren.youtube.url", DataApiServer.start(dataFile).getUrl());
    }

    @Before
    public void freshDatabase() throws Exception {
        // Each test has its own files; the helper kept from an earlier test points at old ones, and
        // the rate prompt keeps the earlier test's application.
        OpenHelperManager.setHelper(null);
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        Files.copy(new File(System.getProperty("config.file", "stubs/data/config.json")).toPath(),
                configFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Launches the manifest's launcher activity as a phone would. */
    protected static MainActivity_ startMain() {
        return setup(Robolectric.buildActivity(MainActivity_.class)).get();
    }

    /** Creates and shows the activity; it is destroyed after the test, as a phone would at the end. */
    protected static <T extends Activity> ActivityController<T> setup(ActivityController<T> controller) {
        STARTED.add(controller);
        return controller.setup();
    }

    @After
    public void destroyActivities() {
        // Background queries answer on the main thread while the views they fill still stand.
        waitFor("the background queries", AppHarness::backgroundQueriesDone);
        // Background answers that arrive late then find no window to lay out in the next test.
        for (ActivityController<?> controller : STARTED) {
            controller.pause().stop().destroy();
        }
        STARTED.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the drawer item of that name through the listener the app registered on it. */
    protected static void clickDrawerItem(MainActivity_ activity, int name) {
        for (IDrawerItem item : activity.drawer.getDrawerItems()) {
            if (item instanceof PrimaryDrawerItem
                    && activity.getString(name).equals(((PrimaryDrawerItem) item).getName().getText(activity))) {
                ((PrimaryDrawerItem) item).getOnDrawerItemClickListener().onItemClick(null, 0, item);
                return;
            }
        }
        fail("no drawer item " + activity.getString(name));
    }

    /** The drawer the app built, for tests outside this package. */
    protected static Drawer drawer(MainActivity activity) {
        return activity.drawer;
    }

    /** Whether AndroidAnnotations' background executor has no query running or waiting. */
    protected static boolean backgroundQueriesDone() {
        ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        return background.getActiveCount() == 0 && background.getQueue().isEmpty();
    }

    /** Runs the main looper until the condition holds (background work answers meanwhile). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
