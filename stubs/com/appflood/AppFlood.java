// Stand-in for the AppFlood ad SDK: ads are not rebuilt here, so it does nothing.
package com.appflood;

import android.content.Context;

public class AppFlood {

    public static void initialize(Context context, String appId, String appKey, int adType) {
    }
}
