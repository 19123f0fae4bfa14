/*
 * Loads one reward video ad through the SDK load manager in two steps. The result callback stores
 * the first ad with loadedTime and notifies onLoad, and a separate load callback calls
 * setCached(true) and notifies onVideoCached. Failures of any kind, a missing load manager, an SDK
 * error or an empty result, set isValid false, call setCached(false) and report an error code with
 * a fixed message. isValid accepts an ad for up to one hour after loading.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KsRewardAdRequest extends RewardAdRequest {
    private KsRewardVideoAd ad;
    private OnKsRewardAdListener onAdListener;

    public KsRewardAdRequest(String slotId, String slotType) {
        super(slotId, slotType);
    }

    public void loadAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            isValid = false;
            setCached(false);
            if (onAdListener != null) onAdListener.onError(11, "\u5e7f\u544a\u5e73\u53f0\u672a\u521d\u59cb\u5316");
            return;
        }
        // adNum(1) asks for a single ad, and only list.get(0) is kept from the result.
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId))
                .screenOrientation(1)
                .adNum(1)
                .build();
        loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                isValid = false;
                setCached(false);
                if (onAdListener != null) onAdListener.onError(i, s);
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                if (list != null && !list.isEmpty()) {
                    loadedTime = SystemClock.elapsedRealtime();
                    KsRewardVideoAd ad = list.get(0);
                    KsRewardAdRequest.this.ad = ad;
                    if (onAdListener != null) onAdListener.onLoad(ad);
                } else {
                    isValid = false;
                    setCached(false);
                    // Error 40003 marks a request that succeeded but returned a null or empty
                    // list, so callers see an empty result as a failure.
                    if (onAdListener != null) onAdListener.onError(40003,
                            "\u5e7f\u544a\u8bf7\u6c42\u6210\u529f\uff0c\u4f46\u8fd4\u56de\u7ed3\u679c\u662f\u7a7a");
                }
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // Cached state is set only in this callback, not when the ad object arrives in
                // onRewardVideoResult.
                setCached(true);
                if (onAdListener != null) onAdListener.onVideoCached();
            }
        });
    }

    public KsRewardVideoAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // Either the inherited isCaching flag or ad.isAdEnable() must hold, along with the
        // one-hour limit on loadedTime.
        return super.isValid()
                && ad != null
                && (isCaching || ad.isAdEnable())
                && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    public void setOnAdListener(OnKsRewardAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }
}
