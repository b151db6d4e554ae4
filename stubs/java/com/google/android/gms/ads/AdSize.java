// Stand-in for Google Mobile Ads' AdSize (AdMob, an ad service): the two sizes the callers use by
// their minified names, a (banner, 320x50) and g (smart banner: full width, automatic height).
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize a = new AdSize(320, 50);
    public static final AdSize g = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
