// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import standin.ads.StandInAds;

/**
 * A splash ad: load() reports loaded and cached; show() fills the container with the placeholder, which
 * dismisses itself after StandInAds.SPLASH_MILLIS or when skipped.
 */
public class SplashAd extends BdStandInAd {

    private final SplashInteractionListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public SplashAd(Context context, String slotId, RequestParameters parameters, SplashInteractionListener listener) {
        super(slotId);
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        StandInAds.load(slotId, () -> {
            loaded = true;
            listener.onADLoaded();
            StandInAds.post(listener::onAdCacheSuccess);
        }, () -> listener.onAdFailed(NO_AD_MSG));
    }

    public boolean isReady() {
        return loaded && !shown && !destroyed;
    }

    public void show(ViewGroup container) {
        shown = true;
        StandInAds.showSplash(container, slotId, new StandInAds.Events(() -> {
            listener.onAdPresent();
            listener.onAdExposed();
        }, view -> listener.onAdClick(), null, completed -> {
            if (!completed) listener.onAdSkip();
            listener.onAdDismissed();
        }));
    }

    public void destroy() {
        destroyed = true;
    }
}
