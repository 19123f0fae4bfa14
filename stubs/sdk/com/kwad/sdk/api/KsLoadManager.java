// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

import java.util.List;

import standin.ads.StandInAds;

/** Loads one ad of each kind for the scene's pos id, or answers onError (40003, no ad). */
public class KsLoadManager {

    /**
     * Every load here ends with either a placeholder or this one no-ad error. No request is made,
     * so the network and server errors the real SDK reports never occur.
     */
    private static final int NO_AD = 40003;
    private static final String NO_AD_MSG = "没有广告";

    KsLoadManager() {
    }

    public void loadBannerAd(KsScene scene, BannerAdListener listener) {
        StandInAds.load(slot(scene), () -> listener.onBannerAdLoad(new KsBannerAd(scene.getPosId())),
                () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        StandInAds.load(slot(scene), () -> listener.onFeedAdLoad(StandInAds.one(new KsFeedAd(scene.getPosId()))),
                () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        StandInAds.load(slot(scene), () -> listener.onNativeAdLoad(StandInAds.one(new KsNativeAd(scene.getPosId()))),
                () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    /** onRewardVideoResult (the ad), then onRewardVideoAdLoad (its video cached). */
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        StandInAds.load(slot(scene), () -> {
            List<KsRewardVideoAd> ads = StandInAds.one(new KsRewardVideoAd(scene.getPosId()));
            listener.onRewardVideoResult(ads);
            StandInAds.post(() -> listener.onRewardVideoAdLoad(ads));
        }, () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        StandInAds.load(slot(scene), () -> {
            // This always reports one ad, whereas the real SDK passes the number of ads the server
            // returned.
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.getPosId()));
        }, () -> listener.onError(NO_AD, NO_AD_MSG));
    }

    private static String slot(KsScene scene) {
        return Long.toString(scene.getPosId());
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(KsBannerAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String message);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
