/*
 * Loads one Honor reward video on the application context for the given reward name. A successful
 * load stores the ad, records the time and marks the request cached in one step. A failure clears
 * both validity and cached. Each result is forwarded to the listener. The request then stays valid
 * until the expiry the ad reports, in epoch seconds.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.fenvatix.MainApplication;
import com.hihonor.adsdk.base.api.HnAdLoader;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;

/**
 * Honor reward video request, asking for a video that grants rewardName. The video is ready once
 * loaded; it is valid until it expires.
 */
public class HonorRewardAdRequest extends RewardAdRequest {

    private final String rewardName;
    private RewardExpressAd ad;
    private RewardAdLoadListener onAdListener;

    public HonorRewardAdRequest(String type, String slotId, String rewardName) {
        super(type, slotId);
        this.rewardName = rewardName;
    }

    public void loadAd() {
        HnAdLoader adLoader = new HnAdLoader(MainApplication.getApplication(), slotId);
        // The reward name is set on the loader before loadRewardAd, so it applies to this request.
        adLoader.setRewardName(rewardName);
        adLoader.loadRewardAd(new RewardAdLoadListener() {
            @Override
            public void onFailed(String code, String msg) {
                isValid = false;
                setCached(false);
                if (onAdListener != null) onAdListener.onFailed(code, msg);
            }

            @Override
            public void onLoadSuccess(RewardExpressAd rewardExpressAd) {
                loadedTime = SystemClock.elapsedRealtime();
                ad = rewardExpressAd;
                // Cached is set on load success itself. The CSJ and GDT reward requests instead
                // wait for a separate cache callback.
                setCached(true);
                if (onAdListener != null) onAdListener.onLoadSuccess(rewardExpressAd);
            }
        });
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public RewardExpressAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // Example: a clock of 12,345 ms gives 12 s, valid while the ad's expiry is 13 or more.
        // Before a load, ad is null and the result is false.
        return super.isValid() && ad != null && System.currentTimeMillis() / 1000L < ad.getExpirationTime();
    }

    public void setOnAdListener(RewardAdLoadListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
