/*
 * Sets up process-wide services at start: the static context and instance, mobile ads, a
 * Glide-backed image loader for drawer icons, OneSignal push with link opening, the Fragmentation
 * stack, and a repository manager that serves both the YouTube API and the config endpoint. The
 * static getters return null until onCreate has run. config holds the last applied Config, which
 * activities read.
 */
package com.caltaren.app;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.caltaren.app.api.ConfigService;
import com.caltaren.app.services.domain.Config;
import com.caltaren.app.services.youtube.IRepositoryManager;
import com.caltaren.app.services.youtube.RepositoryManager;
import com.caltaren.app.services.youtube.RequestInterceptor;
import com.caltaren.app.services.youtube.cache.YoutubeCache;
import com.caltaren.app.services.youtube.service.YouTubeService;
import com.caltaren.app.utils.Utils;
import com.caltaren.massage.R;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.Fragmentation;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class MainApplication extends Application {

    static Context appContext;
    /**
     * Starts as a default-constructed Config, so code that reads it before the first applyConfig
     * gets defaults rather than null.
     */
    public Config config = new Config();
    static MainApplication instance;
    IRepositoryManager repositoryManager;

    public static Context getContext() {
        return appContext;
    }

    public IRepositoryManager getRepositoryManager() {
        return repositoryManager;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // instance is set before createRepositoryManager, which passes it to RepositoryManager.
        instance = this;
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Drawer items that load images by URI go through Glide, fitted to the center of the view.
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                GlideApp.with(imageView.getContext()).load(uri).placeholder(placeholder).apply(RequestOptions.fitCenterTransform()).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
            }

            @Override
            public Drawable placeholder(Context ctx, String tag) {

                if (DrawerImageLoader.Tags.PROFILE.name().equals(tag)) {
                    return DrawerUIUtils.getPlaceHolder(ctx);
                } else if (DrawerImageLoader.Tags.ACCOUNT_HEADER.name().equals(tag)) {
                    return new IconicsDrawable(ctx).iconText("").backgroundColorRes(R.color.primary).sizeDp(80);
                } else if ("customUrlItem".equals(tag)) {
                    return new IconicsDrawable(ctx).iconText("").backgroundColorRes(R.color.float_transparent).sizeDp(80);
                }
                return super.placeholder(ctx, tag);
            }
        });
        // Notifications that arrive while the app is in front are shown as system notifications,
        // and the device is unsubscribed when notifications are disabled.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true).setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenResult result) {
                String notificationId = result.notification.payload.notificationID;
                OSNotificationAction.ActionType actionType = result.action.type;
                JSONObject data = result.notification.payload.additionalData;
                if (data != null) {
                    // The value under openLink names another key, and the string stored under that
                    // key is opened. For example, openLink set to target opens the string under
                    // target. A missing target key throws JSONException, which is printed.
                    String keyOpenLink = data.optString("openLink", null);
                    if (keyOpenLink != null) {
                        try {
                            String openLink = data.getString(keyOpenLink);
                            Utils.openLink(MainApplication.this, openLink);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).init();


        Fragmentation.builder()
                .stackViewMode(2)
                .debug(false)
                .install();

        repositoryManager = createRepositoryManager();
    }

    private IRepositoryManager createRepositoryManager() {
        RepositoryManager repositoryManager;
        // One client, with connection retry, 10 second connect and read timeouts and
        // RequestInterceptor, serves both Retrofit instances.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new RequestInterceptor());
        OkHttpClient okHttpClient = clientBuilder.build();
        repositoryManager = new RepositoryManager(instance);
        Retrofit youtuberetrofit = new RepositoryManager.RetrofitBuilder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("caltaren.youtube.url", "https://www.googleapis.com/youtube/v3/"))
                .build();

        Retrofit configretrofit = new RepositoryManager.RetrofitBuilder()
                .client(okHttpClient)
                .stringResponses()
                .baseUrl(System.getProperty("caltaren.config.url", "https://app-config.example"))
                .build();


        repositoryManager.registerService(youtuberetrofit, YouTubeService.class);
        repositoryManager.registerService(configretrofit, ConfigService.class);

        repositoryManager.registerCaches(new Class[]{YoutubeCache.class});
        return repositoryManager;
    }
}
