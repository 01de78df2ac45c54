// Stand-in for the StartApp ad SDK's splash settings, an ad service that no registry serves: it
// takes the settings SettingActivity gives it, and no splash ad is ever shown.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme { ASHEN_SKY }

    public enum Orientation { PORTRAIT }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
