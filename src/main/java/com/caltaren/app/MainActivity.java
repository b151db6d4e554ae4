/*
 * Hosts the main screen: it builds the toolbar and navigation drawer, loads a remote JSON config
 * (or the cached copy), and applies it. It also mirrors the config's groups and sources into local
 * menu group and video group tables, and the drawer is built from those tables. At startup
 * setupAfterViews builds the drawer before loadConfig runs, because applyConfig rebuilds the
 * drawer through updateDrawer. A fetched config is written to the database before it is applied,
 * so updateDrawer sees the new rows. application.config, set in applyConfig, is the shared state
 * that later clicks and the notification step read.
 */
package com.caltaren.app;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.caltaren.app.api.ConfigService;
import com.caltaren.app.db.model.MenuGroup;
import com.caltaren.app.db.model.VideoGroup;
import com.caltaren.app.services.domain.Config;
import com.caltaren.app.ui.activity.BaseActivity;
import com.caltaren.app.ui.fragment.HomeFragment;
import com.caltaren.app.ui.fragment.HomeFragment_;
import com.caltaren.app.ui.fragment.VideoFavoriteListFragment;
import com.caltaren.app.ui.fragment.VideoFavoriteListFragment_;
import com.caltaren.app.ui.fragment.VideoHistoryListFragment;
import com.caltaren.app.ui.fragment.VideoHistoryListFragment_;
import com.caltaren.app.ui.fragment.VideoListFragment;
import com.caltaren.app.ui.fragment.VideoListFragment_;
import com.caltaren.app.ui.widget.drawerItems.CustomUrlPrimaryDrawerItem;
import com.caltaren.app.utils.AdmodAdsManager;
import com.caltaren.app.utils.Constraint;
import com.caltaren.app.utils.Encoder;
import com.caltaren.app.utils.StartAppManager;
import com.caltaren.app.utils.StringUtils;
import com.caltaren.app.utils.UserPrefs_;
import com.caltaren.app.utils.Utils;
import com.caltaren.massage.R;

import hotchemi.android.rate.AppRate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {
    public static String TAG = MainActivity.class.getSimpleName();

    /**
     * Runs once the layout is set. The drawer must exist before loadConfig, because applying a
     * config calls updateDrawer.
     */
    void setupAfterViews() {
        setupToolbarAndDrawer();
        loadConfig(null);
    }

    /**
     * MainActivity_ fills application and userPrefs before onCreate runs. userPrefs holds the
     * cached config JSON and the time of the last successful fetch.
     */
    MainApplication application;
    UserPrefs_ userPrefs;

    /**
     * Writes the key into every map in Constraint.YouTube.REQUEST_PARAMS and into
     * DEFAULT_REQUEST_PARAMS, replacing any key an earlier config set. Later YouTube requests that
     * use these maps then carry the current key.
     */
    public void setYoutubeKey(String key) {
        for (HashMap<String, String> headers : Constraint.YouTube.REQUEST_PARAMS) {
            headers.put("key", key);
        }
        Constraint.YouTube.DEFAULT_REQUEST_PARAMS.put("key", key);
    }

    /**
     * Only a non-empty response that decodes, parses and syncs is stored and applied. A failed
     * request, or any throwable on that path, applies the last cached JSON instead; nothing is
     * cached, so the next loadConfig fetches again.
     */
    private void fetchConfig() {

        // The config service is registered for string responses, which is why onNext casts its
        // value to String. The request runs on an IO thread and its results arrive on the main
        // thread.
        application.getRepositoryManager().obtainService(ConfigService.class)
                .getMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        handleResponse((String) o);
                    }

                    public void handleResponse(@NonNull String response) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                // the response is Base64 text that is decoded twice into the JSON config
                                String result = Encoder.decompress(Encoder.decompress(Base64.decode(response.getBytes(), Base64.DEFAULT)));
                                Config config = Utils.fromJson(result, Config.class);
                                // The sync runs before applyConfig so that the drawer rebuilt in
                                // applyConfig already lists the new groups and sources.
                                syncConfigToDatabase(config);
                                userPrefs.lastConfigUpdate().put(System.currentTimeMillis());
                                userPrefs.configJson().put(result);
                                applyConfig(result);

                            } catch (Throwable e) {
                                e.printStackTrace();
                                applyConfig(userPrefs.configJson().getOr(""));
                            }
                        } else {
                            applyConfig(userPrefs.configJson().getOr(""));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request falls back to the last cached JSON.
                        e.printStackTrace();
                        applyConfig(userPrefs.configJson().getOr(""));
                    }

                    @Override
                    public void onComplete() {

                    }

                });


    }


    /**
     * Fetches when the device is online and either the last fetch is more than 21,600,000 ms old
     * or no JSON is cached; otherwise it applies the cache, even a stale one while offline.
     * Example: a fetch 7 hours ago is 25,200,000 ms old, above the limit, so an online device
     * fetches; after 5 hours (18,000,000 ms) with a cache present, the cache is applied. The
     * savedInstanceState argument is not read.
     */
    public void loadConfig(Bundle savedInstanceState) {
        boolean shouldUpdateConfig = false;

        if (System.currentTimeMillis() - userPrefs.lastConfigUpdate().get() > 21600000L) {
            //at least 6 hours have passed
            shouldUpdateConfig = true;
        }
        if (Utils.isNetworkAvailable(getApplicationContext()) && (shouldUpdateConfig || StringUtils.isEmpty(userPrefs.configJson().getOr("")))) {
            fetchConfig();
        } else {
            // With nothing cached, applyConfig acts only if Utils.fromJson returns a non-null
            // Config.
            String json = userPrefs.configJson().getOr("");
            applyConfig(json);
        }

    }

    /**
     * Parses the JSON and, for a non-null result, does these steps in order: makes it the app-wide
     * config, sets the YouTube key, shows home, rebuilds the drawer and sets up the ad managers. A
     * throwable in any step is printed and the later steps are skipped, while application.config
     * keeps the new value. MainActivity_ overrides this method so it runs on the main thread.
     */
    public void applyConfig(String json) {
        Config config = Utils.fromJson(json, Config.class);
        if (config != null) {
            try {
                application.config = config;
                setYoutubeKey(application.config.ytapi);
                showHomeFragment();
                updateDrawer();

                // AdMob setup runs only when the config enables it, while StartAppManager.init
                // runs for every applied config.
                if (application.config.showAdmob) {
                    AdmodAdsManager.initialize(this, application.config);
                }
                StartAppManager.init(this, application.config);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Adds HomeFragment as the root only when none is found, so repeated calls from applyConfig do
     * not stack new home screens. The up arrow is turned off either way.
     */
    void showHomeFragment() {
        HomeFragment homeFragment = findFragment(HomeFragment_.class);
        if (homeFragment == null) {
            loadRootFragment(R.id.frame_container, HomeFragment_
                    .builder().build());
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }

    /**
     * MainActivity_.initFields sets these DAOs. Either one stays null if its DAO could not be
     * created.
     */
    Dao<VideoGroup, String> videoGroupDao;
    Dao<MenuGroup, String> menuGroupDao;

    /**
     * The system notification service, used when a sync finds new sources.
     */
    NotificationManager notificationManager;

    /**
     * Mirrors a fetched config into the tables. With resetData, all video group rows are deleted
     * first while menu groups are kept. Then every group and its sources are inserted with
     * createIfNotExists, which skips ids already stored, so a changed config does not update an
     * existing row unless resetData cleared it. A SQLException from the delete or from a menu
     * group insert propagates to fetchConfig's catch, while video group insert failures are
     * printed and skipped.
     */
    void syncConfigToDatabase(Config data) throws SQLException {

        boolean hasChanges = false;
        if (data.resetData) {
            videoGroupDao.deleteBuilder().delete();
        }
        if (data != null && data.getGroups().size() > 0) {
            // A change is flagged when one of data's sources has no row yet, so the check runs
            // before the rows are inserted, and only when data has at least one group.
            for (Config.Source link : data.getSources()) {

                try {
                    // A failing idExists check is printed and counted as no change.
                    if (!videoGroupDao.idExists(link.getId())) {
                        hasChanges = true;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            for (Config.Group group : data.getGroups()) {
                MenuGroup menuGroup = new MenuGroup();
                menuGroup.setName(group.getName());
                menuGroup.setId(group.getId());
                menuGroupDao.createIfNotExists(menuGroup);
                for (Config.Source link : group.getSources()) {
                    try {
                        VideoGroup videoGroup = new VideoGroup();
                        videoGroup.setId(link.getId());
                        videoGroup.setChannelid(link.getKey());
                        videoGroup.setName(link.getName());
                        videoGroup.setAvatarPath(link.getAvatarLink());
                        // Every inserted row gets the same order value of 100.
                        videoGroup.setOrd(100);
                        videoGroup.setDesc(link.getDesc());
                        // Links the source row to its menu group, which is what
                        // group.getVideoGroups() in loadMenuGroups reads back.
                        videoGroup.setGroupMenu(menuGroup);
                        videoGroupDao.createIfNotExists(videoGroup);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The notification comes from application.config, which at this point still holds the
        // config applied before this fetch, because applyConfig runs after the sync.
        if (hasChanges && application.config != null && application.config.getNotification() != null) {
            Utils.showNotification(notificationManager, this, application.config.getNotification());
        }
    }

    /**
     * MainActivity_.onViewChanged finds the toolbar. The drawer is built in setupToolbarAndDrawer
     * and refilled item by item in updateDrawer.
     */
    Toolbar toolbar;
    Drawer drawer;


    /**
     * Adds one expandable drawer item per stored menu group, in queryForAll order, with one child
     * per linked video group. Every group item uses identifier 2.
     */
    private void loadMenuGroups() throws SQLException {

        List<MenuGroup> listMenuGroup = menuGroupDao.queryForAll();

        for (final MenuGroup group : listMenuGroup) {
            ExpandableDrawerItem menuItem = new ExpandableDrawerItem()
                    .withIcon(R.drawable.ic_movie_black_18dp)
                    .withIdentifier(2L)
                    .withName(group.getName());
            menuItem.withSelectable(true);
            List<IDrawerItem> subItems = new ArrayList<>();

            CloseableIterator<VideoGroup> iterator = group.getVideoGroups().closeableIterator();
            while (iterator.hasNext()) {
                final VideoGroup videoGroup = iterator.next();
                CustomUrlPrimaryDrawerItem subItem = new CustomUrlPrimaryDrawerItem().withName(videoGroup.getName())
                        .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                            @Override
                            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                                // An existing VideoListFragment is reused: its entity id is
                                // changed and it is brought forward with request code 2. Only when
                                // none exists is a new one started with the id.
                                VideoListFragment videoListFragment = findFragment(VideoListFragment_.class);
                                if (videoListFragment == null) {
                                    startFragment(VideoListFragment_.builder().entityId(videoGroup.getId()).build());
                                } else {
                                    videoListFragment.setEntityId(videoGroup.getId());
                                    startFragmentForResult(videoListFragment, 2);
                                }
                                getSupportActionBar().setTitle(videoGroup.getName());
                                // Returning false leaves the drawer's own click handling in place.
                                return false;
                            }
                        });

                // Sources without an avatar path keep the item's default icon.
                if (!StringUtils.isEmpty(videoGroup.getAvatarPath())) {
                    subItem.withIcon(videoGroup.getAvatarPath());
                }

                subItems.add(subItem);
            }

            // This overrides the withSelectable(true) above, so the group header ends up not
            // selectable.
            menuItem.withSubItems(subItems).withSelectable(false);
            drawer.addItem(menuItem);
        }

    }

    /**
     * Rebuilds the drawer from scratch in a fixed order: the selected home item (identifier 1),
     * one item per stored menu group, then the static items. If the database query fails, the
     * error is printed and only the home and static items remain.
     */
    public void updateDrawer() {
        drawer.removeAllItems();
        drawer.addItem(new PrimaryDrawerItem().withIcon(R.drawable.ic_home_black_24dp).withSetSelected(true).withIdentifier(1L).withName(R.string.drawer_item_home)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // When a HomeFragment exists, its arguments are reset, it scrolls to the
                        // top, it is brought forward with request code 2, and the title goes back
                        // to the app name. Otherwise showHomeFragment creates it.
                        HomeFragment homeFragment = findFragment(HomeFragment_.class);
                        if (homeFragment == null) {
                            showHomeFragment();
                        } else {
                            homeFragment.setArguments(new Bundle());
                            homeFragment.scrollToTop();
                            startFragmentForResult(homeFragment, 2);
                            getSupportActionBar().setTitle(R.string.app_name);
                        }
                        return false;
                    }

                }));
        try {
            loadMenuGroups();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        addStaticDrawerItems();

        Log.i("updateMenuVideoList", "updateMenuVideoList");
    }

    /**
     * Appends the history, favorites, share, rate and more-games items, grouped by dividers. None
     * of these primary items is selectable.
     */
    private void addStaticDrawerItems() {
        drawer.addItems(
                new DividerDrawerItem(),
                new PrimaryDrawerItem().withIcon(R.drawable.ic_history_black_24dp).withName(R.string.item_history).withSelectable(false)
                        .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {

                            @Override
                            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {


                                // History and favorites either start a new fragment or pop the
                                // back stack to the existing one without removing it.
                                VideoHistoryListFragment fragment = findFragment(VideoHistoryListFragment_.class);
                                if (fragment == null) {
                                    startFragment(VideoHistoryListFragment_.builder().build());
                                } else {
                                    popTo(VideoHistoryListFragment_.class, false);
                                }
                                getSupportActionBar().setTitle(getString(R.string.item_history));

                                return false;

                            }
                        }),
                new PrimaryDrawerItem().withIcon(R.drawable.ic_favorite_black_24dp).withName(R.string.item_favorite).withSelectable(false)
                        .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {

                            @Override
                            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {


                                VideoFavoriteListFragment fragment = findFragment(VideoFavoriteListFragment_.class);
                                if (fragment == null) {
                                    startFragment(VideoFavoriteListFragment_.builder().build());
                                } else {
                                    popTo(VideoFavoriteListFragment_.class, false);
                                }
                                getSupportActionBar().setTitle(getString(R.string.item_favorite));

                                return false;

                            }
                        }),
                new DividerDrawerItem(),
                new PrimaryDrawerItem().withIcon(R.drawable.ic_share_black_24dp).withName(R.string.item_share).withSelectable(false)
                        .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                            @Override
                            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                                // This item reads application.config directly and checks only the
                                // share link, while shareApp also requires an application id.
                                if (!StringUtils.isEmpty(application.config.getShareLink())) {
                                    Utils.openLink(MainActivity.this, application.config.getShareLink());
                                }
                                return false;
                            }
                        }),
                new PrimaryDrawerItem().withIcon(R.drawable.ic_star_rate_black_18dp).withName(R.string.item_rate).withSelectable(false)
                        .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                            @Override
                            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                                // Shows the rate dialog on every tap.
                                AppRate.with(MainActivity.this).showRateDialog(MainActivity.this);
                                return false;
                            }
                        }),
                new PrimaryDrawerItem().withIcon(R.drawable.ic_gamepad_black_18dp).withName(R.string.action_more_game).withSelectable(false)
                        .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                            @Override
                            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {


                                return false;
                            }
                        })
        );
    }


    /**
     * Sets the toolbar as the action bar and builds the drawer with a logo header cropped to fill.
     * It needs toolbar, so it must run after onViewChanged has found it.
     */
    void setupToolbarAndDrawer() {
        setSupportActionBar(toolbar);
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.logo)
                .build();
        headerResult.getHeaderBackgroundView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult)
                .withActionBarDrawerToggleAnimated(true)
                .withToolbar(toolbar) // pass your toolbar
                .build(); // create the drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu items other than home are routed through onBackPressedSupport.
                if (item.getItemId() == android.R.id.home) {

                    if (!drawer.isDrawerOpen()) {
                        drawer.openDrawer();
                    }
                } else {
                    onBackPressedSupport();
                }
                return false;
            }
        });
    }

    /**
     * Opens the share link only when a config is present and both its share link and application
     * id are non-empty. MainActivity_ calls this for the share menu action.
     */
    public void shareApp() {
        if (application.config != null && !StringUtils.isEmpty(application.config.getShareLink()) && !StringUtils.isEmpty(application.config.getApplicationId())) {
            Utils.openLink(this, application.config.getShareLink());
        }
    }

    /**
     * Time of the last back press that showed the exit toast. It stays 0 until the first such
     * press.
     */
    private long lastBackPressTime = 0;

    /**
     * Back closes an open drawer first. Otherwise it pops a fragment while more than one back
     * stack entry remains, and only at the last entry does it use the double-press exit. Example:
     * a press at t=0 ms shows the toast and a press at 1,500 ms exits, but a press at 2,500 ms
     * shows the toast again and restarts the window. When home is on top, the drawer selection
     * moves to position 0 first.
     */
    @Override
    public void onBackPressedSupport() {
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            if (getTopFragment() instanceof HomeFragment_) {
                drawer.setSelectionAtPosition(0);
            }
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                popFragment();
            } else if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
                // a second back press within two seconds exits
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * In MainActivity_ this runs before setContentView, so showRateDialog runs before the toolbar,
     * drawer and config setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRateDialog();
    }

}
