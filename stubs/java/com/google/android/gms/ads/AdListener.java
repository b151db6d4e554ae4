// Stand-in for Google Mobile Ads' AdListener (AdMob, an ad service): the callbacks the callers
// override, for an ad loaded, a load failed with an error code and an ad closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
