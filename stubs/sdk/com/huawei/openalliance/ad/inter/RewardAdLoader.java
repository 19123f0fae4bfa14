// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.content.Context;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import standin.ads.StandInAds;

/** Loads one reward video for the slot (onAdsLoaded), or answers onAdFailed. */
public class RewardAdLoader extends HwAdLoader<RewardAdListener> {

    public RewardAdLoader(Context context, String[] adIds) {
        super(adIds);
    }

    public void loadAds(int deviceType, boolean test) {
        StandInAds.load(slotId, () -> listener.onAdsLoaded(loaded(new RewardAd(slotId))),
                () -> listener.onAdFailed(HwStandInAd.NO_AD));
    }

    /**
     * Plays over the activity: shown, then completed and rewarded after StandInAds.PLAY_MILLIS, unless closed
     * first.
     */
    private static class RewardAd extends HwStandInAd implements IRewardAd {
        private boolean shown;

        RewardAd(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public boolean hasShown() {
            return shown;
        }

        @Override
        public void show(Activity activity, IRewardAdStatusListener listener) {
            shown = true;
            StandInAds.play(activity, slotId, new StandInAds.Events(listener::onAdShown, view -> listener.onAdClicked(),
                    () -> {
                        listener.onAdCompleted();
                        listener.onRewarded();
                    }, completed -> listener.onAdClosed()));
        }
    }
}
