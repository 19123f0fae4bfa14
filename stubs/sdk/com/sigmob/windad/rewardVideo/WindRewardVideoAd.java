// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad.rewardVideo;

import android.app.Activity;

import com.sigmob.windad.WindBiddingAd;

import standin.ads.StandInAds;

/**
 * A reward video: loadAd() reports the ad (onRewardAdPreLoadSuccess), then its video cached
 * (onRewardAdLoadSuccess), or no-fill (onRewardAdLoadError); show() plays it over the activity, which ends
 * and rewards after StandInAds.PLAY_MILLIS unless closed first.
 */
public class WindRewardVideoAd extends WindBiddingAd {

    private WindRewardVideoAdListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request.getPlacementId());
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.load(placementId, () -> {
            loaded = true;
            listener.onRewardAdPreLoadSuccess(placementId);
            StandInAds.post(() -> listener.onRewardAdLoadSuccess(placementId));
        }, () -> listener.onRewardAdLoadError(noAd(), placementId));
    }

    public boolean isReady() {
        return loaded && !shown && !destroyed;
    }

    public void show(Activity activity) {
        shown = true;
        StandInAds.play(activity, placementId, new StandInAds.Events(() -> listener.onRewardAdPlayStart(placementId),
                view -> listener.onRewardAdClicked(placementId), () -> {
                    listener.onRewardAdPlayEnd(placementId);
                    listener.onRewardAdRewarded(new WindRewardInfo(true), placementId);
                }, completed -> listener.onRewardAdClosed(placementId)));
    }

    public void destroy() {
        destroyed = true;
    }
}
