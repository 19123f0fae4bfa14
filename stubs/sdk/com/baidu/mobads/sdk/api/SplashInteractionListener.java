// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdPresent();

    void onADLoaded();

    void onAdClick();

    void onAdDismissed();

    void onAdSkip();

    void onAdFailed(String errorInfo);

    void onAdExposed();

    void onLpClosed();
}
