// Stand-in for Google Mobile Ads' MobileAds (AdMob, an ad service): the stand-in has no ads, so
// initializing keeps nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }

    public static void initialize(Context context) {
    }
}
