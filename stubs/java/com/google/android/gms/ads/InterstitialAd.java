// Stand-in for Google Mobile Ads' InterstitialAd (AdMob, an ad service, which has no ad here): it is
// never loaded, so a() (is loaded) answers false and b() (show) does nothing. a(String) sets the ad
// unit id, a(AdRequest) loads, a(AdListener) sets the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdRequest request) {
    }

    public void a(AdListener listener) {
        this.adListener = listener;
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
