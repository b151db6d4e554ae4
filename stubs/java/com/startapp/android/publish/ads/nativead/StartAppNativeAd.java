// Stand-in for the StartApp SDK's StartAppNativeAd (an ad service): the app only names the type.
package com.startapp.android.publish.ads.nativead;

public class StartAppNativeAd {
}
