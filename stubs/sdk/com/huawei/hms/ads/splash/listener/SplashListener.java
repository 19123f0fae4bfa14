// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.hms.ads.splash.listener;

public interface SplashListener {
    void onAdError(int code);

    void onAdShowStart();

    void onAdDismissed();
}
