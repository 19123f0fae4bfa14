/*
 * Loads a GDT reward video on the application context and returns the RewardVideoAD right away
 * while loading continues. The SDK listener notes the load time and marks the request cached once
 * the video file is stored. On any error it clears both validity and cached. Show, exposure,
 * reward, click, completion and close are only forwarded. Validity depends on the SDK's own state
 * rather than a fixed age, and a video counts only until it has been shown.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.fenvatix.MainApplication;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * GDT reward video request. It is valid while the SDK says so and the video was not shown yet.
 */
public class GdtRewardAdRequest extends RewardAdRequest {

    private RewardVideoAD ad;
    private OnGdtRewardAdListener onAdListener;

    public GdtRewardAdRequest(String type, String slotId) {
        super(type, slotId);
    }

    public RewardVideoAD loadAd() {
        ad = new RewardVideoAD(MainApplication.getApplication(), slotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // loadedTime is recorded here, but isValid does not read it. Expiry comes from
                // ad.isValid instead.
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) onAdListener.onLoad(ad);
            }

            @Override
            public void onVideoCached() {
                setCached(true);
                if (onAdListener != null) onAdListener.onVideoCached();
            }

            @Override
            public void onADShow() {
                if (onAdListener != null) onAdListener.onShow();
            }

            @Override
            public void onADExpose() {
                if (onAdListener != null) onAdListener.onExpose();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward map is passed on unchanged. This class keeps no record that a reward
                // was granted.
                if (onAdListener != null) onAdListener.onReward(map);
            }

            @Override
            public void onADClick() {
                if (onAdListener != null) onAdListener.onClick();
            }

            @Override
            public void onVideoComplete() {
                if (onAdListener != null) onAdListener.onVideoComplete();
            }

            @Override
            public void onADClose() {
                if (onAdListener != null) onAdListener.onClose();
            }

            @Override
            public void onError(AdError adError) {
                // The same callback reports a failed load and a failed show.
                isValid = false;
                setCached(false);
                if (onAdListener != null) onAdListener.onError(adError, ad);
            }
        });
        // loadAD runs only after ad is assigned, so callbacks that pass ad see this object.
        ad.loadAD();
        return ad;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public RewardVideoAD getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // hasShown makes a played video invalid even while the SDK still reports it valid, so the
        // same ad is not offered a second time.
        return super.isValid() && ad != null && ad.isValid() && !ad.hasShown();
    }

    public void setOnAdListener(OnGdtRewardAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
