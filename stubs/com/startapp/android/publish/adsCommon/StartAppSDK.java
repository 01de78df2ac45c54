// Stand-in for the StartApp ad SDK's set-up call, an ad service that no registry serves: it
// contacts no server and loads no ads.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
