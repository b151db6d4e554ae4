/*
 * Wraps the StartApp SDK. init starts it and preloads one full-page ad into a static field, which
 * the lifecycle forwarders and showAd act on; each of them does nothing while that field is null.
 */
package com.caltaren.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.caltaren.app.services.domain.Config;

public class StartAppManager {
    private static StartAppAd ad = null;
    private static StartAppNativeAd nativeAd = null;
    private static Activity activity;

    /**
     * Appends a new banner to the layout and returns it; existing children are not removed.
     */
    public static Banner addBanner(Context context, RelativeLayout layout) {
        Banner banner = new Banner(context);
        layout.addView(banner);
        return banner;
    }

    public static void init(Activity activity, Config config) {
        // A missing config or an empty StartApp id leaves the SDK uninitialised and the ad null.
        if (config == null || StringUtils.isEmpty(config.startAppId)) {
            return;
        }
        StartAppManager.activity = activity;
        StartAppSDK.init(activity, config.startAppId, true);

        ad = new StartAppAd(activity);
        ad.loadAd(StartAppAd.AdMode.FULLPAGE);

    }

    public static void resumeAd() {
        if (ad != null) {
            ad.onResume();
        }
    }

    public static void pauseAd() {
        if (ad != null) {
            ad.onPause();
        }
    }

    public static void handleBackPressed() {
        if (ad != null) {
            ad.onBackPressed();
        }
    }

    public static void saveState(Bundle outState) {
        if (ad != null) {
            ad.onSaveInstanceState(outState);
        }
    }

    public static void restoreState(Bundle savedInstanceState) {
        if (ad != null) {
            ad.onRestoreInstanceState(savedInstanceState);
        }
    }

    public static void showAd() {
        if (ad != null && ad.isReady()) {
            ad.showAd();
            // Preloads the next full-page ad right after showing one; if no ad is ready, the call
            // shows nothing.
            ad.loadAd(StartAppAd.AdMode.FULLPAGE);
        }

    }


}
