// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad.Splash;

import android.view.ViewGroup;

import com.sigmob.windad.WindBiddingAd;

import standin.ads.StandInAds;

/**
 * A splash ad: loadAd() reports onSplashAdLoadSuccess (or onSplashAdLoadFail); show() fills the container
 * with the placeholder, which closes after StandInAds.SPLASH_MILLIS or when skipped.
 */
public class WindSplashAD extends WindBiddingAd {

    private final WindSplashADListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request.getPlacementId());
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.load(placementId, () -> {
            loaded = true;
            listener.onSplashAdLoadSuccess(placementId);
        }, () -> listener.onSplashAdLoadFail(noAd(), placementId));
    }

    public boolean isReady() {
        return loaded && !shown && !destroyed;
    }

    public void show(ViewGroup container) {
        shown = true;
        StandInAds.showSplash(container, placementId, new StandInAds.Events(() -> listener.onSplashAdShow(placementId),
                view -> listener.onSplashAdClick(placementId), null, completed -> {
                    if (!completed) listener.onSplashAdSkip(placementId);
                    listener.onSplashAdClose(placementId);
                }));
    }

    public void destroy() {
        destroyed = true;
    }
}
