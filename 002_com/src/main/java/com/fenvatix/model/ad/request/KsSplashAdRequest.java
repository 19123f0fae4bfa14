/*
 * Requests one splash screen ad through the SDK load manager, sized to the full real screen.
 * loadAd exits with error 11 when no load manager exists. The SDK callbacks store the ad with
 * loadedTime on load, set isValid false on error and pass request results straight through; each
 * is forwarded to the registered listener. isValid needs an ad that still reports enabled and is
 * younger than one hour.
 */
package com.fenvatix.model.ad.request;

import android.content.Context;
import android.os.SystemClock;
import android.util.Size;

import com.fenvatix.config.ConfigManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KsSplashAdRequest extends AdRequest {
    private KsSplashScreenAd ad;
    private KsLoadManager.SplashScreenAdListener onAdListener;

    public KsSplashAdRequest(String slotId, String slotType) {
        super(slotId, slotType);
    }

    public void loadAd(Context context) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            isValid = false;
            if (onAdListener != null) onAdListener.onError(11, "\u5e7f\u544a\u5e73\u53f0\u672a\u521d\u59cb\u5316");
            return;
        }
        // Width and height both come from getScreenRealSize, while the banner and feed requests
        // set only a width from getScreenSize.
        Size screenSize = ConfigManager.getScreenRealSize(context);
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId))
                .screenOrientation(1)
                .width(screenSize.getWidth())
                .height(screenSize.getHeight())
                .build();
        loadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                isValid = false;
                if (onAdListener != null) onAdListener.onError(i, s);
            }

            @Override
            public void onRequestResult(int i) {
                // Request results are forwarded without touching isValid, loadedTime or the stored
                // ad.
                if (onAdListener != null) onAdListener.onRequestResult(i);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                loadedTime = SystemClock.elapsedRealtime();
                ad = ksSplashScreenAd;
                if (onAdListener != null) onAdListener.onSplashScreenAdLoad(ksSplashScreenAd);
            }
        });
    }

    public KsSplashScreenAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // Besides the one-hour limit, the ad must still report isAdEnable.
        return super.isValid()
                && ad != null
                && ad.isAdEnable()
                && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    public void setOnAdListener(KsLoadManager.SplashScreenAdListener onAdListener) {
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
