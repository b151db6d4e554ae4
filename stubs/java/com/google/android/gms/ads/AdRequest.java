// Stand-in for Google Mobile Ads' AdRequest (AdMob, an ad service, which has no ad here): built by
// AdRequest.Builder; there is nothing for it to carry.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
