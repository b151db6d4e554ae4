// Stand-in for Google Mobile Ads' AdSize (AdMob, an ad service): the two sizes the callers use, the
// banner (320x50) and the smart banner (full width, automatic height).
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
