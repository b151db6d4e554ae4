// Stand-in for Google Mobile Ads' AdListener (AdMob, an ad service), with the minified names the
// callers override: a() ad loaded, a(int) load failed with an error code, c() ad closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }
}
