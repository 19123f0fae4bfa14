// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api;

import android.content.Context;

import com.hihonor.adsdk.base.api.banner.BannerAdLoadListener;
import com.hihonor.adsdk.base.api.banner.BannerExpressAd;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.api.nativead.NativeAd;
import com.hihonor.adsdk.base.api.nativead.NativeAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;

import standin.ads.StandInAds;

/** Loads one ad of each kind for the slot, or answers onFailed ("204", no ad). */
public class HnAdLoader {

    private static final String NO_AD = "204";
    private static final String NO_AD_MSG = "没有广告";

    private final Context context;
    private final String slotId;

    public HnAdLoader(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void loadBannerAd(BannerAdLoadListener listener) {
        StandInAds.load(slotId, () -> listener.onLoadSuccess(new BannerExpressAd(context, slotId)),
                () -> listener.onFailed(NO_AD, NO_AD_MSG));
    }

    public void loadPictureTextAd(int count, PictureTextAdLoadListener listener) {
        StandInAds.load(slotId, () -> listener.onAdLoaded(StandInAds.one(new PictureTextExpressAd(context, slotId))),
                () -> listener.onFailed(NO_AD, NO_AD_MSG));
    }

    public void loadNativeAd(NativeAdLoadListener listener) {
        StandInAds.load(slotId, () -> listener.onAdLoaded(StandInAds.one(new NativeAd(context, slotId))),
                () -> listener.onFailed(NO_AD, NO_AD_MSG));
    }

    public void loadRewardAd(RewardAdLoadListener listener) {
        StandInAds.load(slotId, () -> listener.onLoadSuccess(new RewardExpressAd(context, slotId)),
                () -> listener.onFailed(NO_AD, NO_AD_MSG));
    }

    public void loadSplashAd(SplashAdLoadListener listener) {
        StandInAds.load(slotId, () -> listener.onLoadSuccess(new SplashExpressAd(context, slotId)),
                () -> listener.onFailed(NO_AD, NO_AD_MSG));
    }
}
