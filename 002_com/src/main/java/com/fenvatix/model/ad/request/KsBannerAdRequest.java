/*
 * Requests one banner ad through the SDK load manager, sized to the screen width, and keeps it for
 * up to one hour. loadAd reports an error and stops when no load manager is available. Otherwise
 * the SDK callback either stores the banner with loadedTime or sets isValid false, and in both
 * cases forwards the event to the registered listener. isValid combines the inherited check, a
 * stored banner and the age limit.
 */
package com.fenvatix.model.ad.request;

import android.content.Context;
import android.os.SystemClock;

import com.fenvatix.config.ConfigManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

public class KsBannerAdRequest extends AdRequest {
    private KsBannerAd ad;
    private KsLoadManager.BannerAdListener onAdListener;

    public KsBannerAdRequest(String slotId, String slotType) {
        super(slotId, slotType);
    }

    public void loadAd(Context context) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            isValid = false;
            // Without a load manager no request is sent; the request is marked invalid and the
            // listener gets error 11 with a fixed message.
            if (onAdListener != null) onAdListener.onError(11, "\u5e7f\u544a\u5e73\u53f0\u672a\u521d\u59cb\u5316");
            return;
        }
        // slotId must be a decimal number: Long.parseLong throws NumberFormatException for a value
        // like "abc", before any listener is called.
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId))
                .width(ConfigManager.getScreenSize(context).getWidth())
                .screenOrientation(1)
                .build();
        loadManager.loadBannerAd(scene, new KsLoadManager.BannerAdListener() {
            @Override
            public void onError(int i, String s) {
                isValid = false;
                if (onAdListener != null) onAdListener.onError(i, s);
            }

            @Override
            public void onBannerAdLoad(KsBannerAd ksBannerAd) {
                loadedTime = SystemClock.elapsedRealtime();
                ad = ksBannerAd;
                if (onAdListener != null) onAdListener.onBannerAdLoad(ksBannerAd);
            }
        });
    }

    public KsBannerAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // One hour is 3600000 ms measured from loadedTime, so a banner loaded at 5000 is rejected
        // from 3605000 on.
        return super.isValid()
                && ad != null
                && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    public void setOnAdListener(KsLoadManager.BannerAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {
    }
}
