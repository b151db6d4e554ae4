// Stand-in for the StartApp SDK's Banner (an ad service, which has no ad here): an empty view group.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
