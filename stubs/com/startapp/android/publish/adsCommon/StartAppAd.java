// Stand-in for the StartApp ad SDK's ad entry point, an ad service that no registry serves: a
// splash asked for here shows no ad, and the activity's own screen stays.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }
}
