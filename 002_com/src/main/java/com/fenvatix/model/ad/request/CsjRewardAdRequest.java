/*
 * Loads one CSJ reward video for a slot and mirrors the SDK's results into the inherited request
 * state. loadAd builds a TTAdNative from the application context and asks for a single ad carrying
 * the reward name, plus the operator's user id when one is known. The SDK callbacks do three
 * things: on load they record the time and ad, once the video file is cached they mark the request
 * cached, and on error they clear both validity and cached. Each callback then forwards to the
 * listener set through setOnAdListener, which it reads only when it fires.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvatix.MainApplication;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;

/**
 * CSJ reward video request, asking for a video that grants rewardName. Valid for one hour after
 * load; the video is ready to show once cached.
 */
public class CsjRewardAdRequest extends RewardAdRequest {

    private final String rewardName;
    private TTRewardVideoAd ad;
    /**
     * Optional outside listener. Every callback checks it for null, so a request with no listener
     * still updates its own state.
     */
    private TTAdNative.RewardVideoAdListener onAdListener;

    public CsjRewardAdRequest(String cacheKey, String slotId, String rewardName) {
        super(cacheKey, slotId);
        this.rewardName = rewardName;
    }

    public void loadAd() {
        TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(MainApplication.getApplication());
        // As for banners, a missing TTAdNative means the platform is not initialised.
        if (ttan == null) {
            isValid = false;
            setCached(false);
            // Fails at once with code 11, without asking the SDK for an ad.
            if (onAdListener != null) onAdListener.onError(11, "广告平台未初始化");
            return;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(slotId)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setRewardName(rewardName);
        Operator operator = OperatorInfo.getInstance().getOperator();
        // Without an operator, the slot is built with no user id instead of failing.
        if (operator != null) builder.setUserID(operator.UserId);
        ttan.loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                isValid = false;
                setCached(false);
                if (onAdListener != null) onAdListener.onError(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Uses the elapsed-realtime clock, which keeps counting through sleep and ignores
                // wall-clock changes. The one-hour window in isValid is measured from this value.
                loadedTime = SystemClock.elapsedRealtime();
                ad = ttRewardVideoAd;
                if (onAdListener != null) onAdListener.onRewardVideoAdLoad(ttRewardVideoAd);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Cached is set only here, after loading. A loaded but not yet cached video leaves
                // the cached flag untouched.
                setCached(true);
                if (onAdListener != null) onAdListener.onRewardVideoCached(ttRewardVideoAd);
            }
        });
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public TTRewardVideoAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // Example: a video loaded at 1,000,000 ms of elapsed time stays valid while the clock
        // reads below 4,600,000 ms. Before any load, ad is null, so the result is false.
        return super.isValid() && ad != null && SystemClock.elapsedRealtime() - loadedTime < 60 * 60 * 1000;
    }

    public void setOnAdListener(TTAdNative.RewardVideoAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
