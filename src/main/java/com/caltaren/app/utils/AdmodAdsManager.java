package com.caltaren.app.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.caltaren.app.MainApplication;
import com.caltaren.app.services.domain.Config;
import com.caltaren.app.ui.activity.BaseActivity;

import java.util.Random;

public class AdmodAdsManager {

    public static InterstitialAd interstitialAd;
    static Config config;
    static int interCounter = 0;
    static Random random = new Random();


    /**
     * Stores the config, which loadBanner replaces with the application's current one. Only when an interstitial id is set is the
     * interstitial created and loaded; otherwise interstitialAd stays null.
     */
    public static void initialize(BaseActivity activity, Config config) {
        AdmodAdsManager.config = config;
        MobileAds.initialize(activity);
        if (!StringUtils.isEmpty(AdmodAdsManager.config.admobInter)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(AdmodAdsManager.config.admobInter);
            interstitialAd.loadAd(buildAdRequest());

        }
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("3DDE89C080D38EC2328366610D4A649E1")
                .addTestDevice("2DB2789BF455759A77374C17C7F63083")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

    }

    /**
     * Returns the added AdView, the StartApp banner when showAdmob is false, or null. The layout
     * is cleared once config, layout and banner id are present, even if the network then turns out
     * to be unavailable.
     */
    public static ViewGroup loadBanner(final Context context, final RelativeLayout layout) {
        config = MainApplication.getInstance().config;
        AdView adView = null;
        if (config != null && layout != null && !StringUtils.isEmpty(config.admobBanner)) {
            layout.removeAllViews();
            if (Utils.isNetworkAvailable(context)) {


                if (!config.showAdmob) {
                    return StartAppManager.addBanner(context, layout);
                } else {
                    adView = new AdView(context);
                    adView.setAdUnitId(config.admobBanner);

                    RelativeLayout.LayoutParams params;
                    if (config.admobBanner.startsWith("ca-app-pub")) {
                        adView.setAdSize(AdSize.SMART_BANNER);

                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    } else {
                        adView.setAdSize(AdSize.BANNER);

                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    }

                    layout.addView(adView, params);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            layout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // On failure the StartApp banner is added to the same layout, next to
                            // the AdView.
                            Log.i("banner ", "Failed to load " + errorCode);
                            //fall back to a StartApp banner
                            StartAppManager.addBanner(context, layout);
                        }
                    });

                    adView.loadAd(buildAdRequest());

                }

            }
        }
        return adView;

    }

    /**
     * Shows an ad on the first call and then every admobInterCount calls. With a count of 3,
     * calls 1, 4 and 7 show ads; a count of 1 or less shows one on every call. Returns false only
     * when AdMob is chosen and no interstitial was shown. Skipped calls and the StartApp path
     * return true.
     */
    public static boolean showInterstitial(final AdListener listener) {
        boolean adShowed = true;
        interCounter++;
        if (interCounter > MainApplication.getInstance().config.admobInterCount) {
            interCounter = 1;
        }
        if (interCounter == 1) {
            if (!MainApplication.getInstance().config.showAdmob) {

                StartAppManager.showAd();
            } else {

                if (interstitialAd != null) {
                    // The listener is replaced on each show. Its onAdClosed() forwards to the
                    // caller's listener and requests a fresh ad.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            listener.onAdClosed();
                            interstitialAd.loadAd(buildAdRequest());

                        }
                    });
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        return adShowed;
                    }

                }
                adShowed = false;
            }


        }
        return adShowed;
    }
}
