// Stand-in for Umeng's union ad SDK (com.umeng.union), written from the app's calls: no network, placeholder ads.
package com.umeng.union;

import com.umeng.union.api.UMAdConfig;
import com.umeng.union.api.UMUnionApi;

import java.util.function.Function;

import standin.ads.StandInAds;

/** Loads one ad of each kind for the config's slot: onSuccess then onRenderSuccess, or onFailure (no ad). */
public class UMUnionSdk {

    private static final String NO_AD = "{\"code\":2001,\"msg\":\"没有广告\"}";

    public static void loadNativeBannerAd(UMAdConfig config, UMUnionApi.AdRenderListener<UMNativeAD> listener) {
        load(config, UMUnionApi.AdType.NATIVE_BANNER, UMNativeAD::new, listener);
    }

    public static void loadFeedAd(UMAdConfig config, UMUnionApi.AdRenderListener<UMNativeAD> listener) {
        load(config, UMUnionApi.AdType.FEED, UMNativeAD::new, listener);
    }

    public static void loadRewardAd(UMAdConfig config, UMUnionApi.AdRenderListener<UMRewardAD> listener) {
        load(config, UMUnionApi.AdType.REWARD, UMRewardAD::new, listener);
    }

    public static void loadSplashAd(UMAdConfig config, UMUnionApi.AdRenderListener<UMSplashAD> listener, int timeoutMillis) {
        load(config, UMUnionApi.AdType.SPLASH, UMSplashAD::new, listener);
    }

    private static <T> void load(UMAdConfig config, UMUnionApi.AdType type, Function<String, T> ad,
                                 UMUnionApi.AdRenderListener<T> listener) {
        String slotId = config.getSlotId();
        StandInAds.load(slotId, () -> {
            T loaded = ad.apply(slotId);
            listener.onSuccess(type, loaded);
            StandInAds.post(() -> listener.onRenderSuccess(type, loaded));
        }, () -> listener.onFailure(type, NO_AD));
    }
}
