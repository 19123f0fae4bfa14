// Stand-in for CSJ's (Pangle) ad SDK (com.bytedance.sdk.openadsdk), written from the app's calls: no network, placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.List;

import standin.ads.StandInAds;

/** Loads one ad of each kind for the slot's code id, or answers onError (20001, no ad). */
public class TTAdNative {

    private static final int NO_AD = 20001;
    private static final String NO_AD_MSG = "没有广告";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        StandInAds.load(slot.getCodeId(),
                () -> listener.onNativeExpressAdLoad(StandInAds.one(new TTNativeExpressAd(context, slot.getCodeId()))),
                () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        StandInAds.load(slot.getCodeId(), () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.getCodeId());
            listener.onRewardVideoAdLoad(ad);
            StandInAds.post(() -> listener.onRewardVideoCached(ad));
        }, () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    /**
     * The timeout is ignored and onTimeout is never called here, unlike the SDK, which answers
     * onTimeout when no splash ad arrives within that time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        StandInAds.load(slot.getCodeId(), () -> listener.onSplashAdLoad(new TTSplashAd(context, slot.getCodeId())),
                () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
