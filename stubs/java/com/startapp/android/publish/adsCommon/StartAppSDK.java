// Stand-in for the StartApp SDK's StartAppSDK (an ad service, which has no ad here): init keeps nothing.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
