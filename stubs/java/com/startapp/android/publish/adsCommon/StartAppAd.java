// Stand-in for the StartApp SDK's StartAppAd (an ad service, which has no ad here): a full-page ad
// that is never ready, so showAd() has nothing to show; the lifecycle calls have nothing to do.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

    public enum AdMode {
        FULLPAGE
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode) {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
