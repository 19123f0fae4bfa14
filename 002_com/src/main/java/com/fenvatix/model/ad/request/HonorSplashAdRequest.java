/*
 * Loads one Honor splash ad with the caller's context and keeps it until the expiry it carries.
 * The callback either stores the ad with its elapsed load time or clears validity on failure, and
 * forwards the result to the listener. Nothing is released on destroy.
 */
package com.fenvatix.model.ad.request;

import android.content.Context;
import android.os.SystemClock;

import com.hihonor.adsdk.base.api.HnAdLoader;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;

/**
 * Honor splash request. The ad is valid until the expiration time it carries.
 */
public class HonorSplashAdRequest extends AdRequest {

    private SplashExpressAd ad;
    private SplashAdLoadListener onAdListener;

    public HonorSplashAdRequest(String type, String slotId) {
        super(type, slotId);
    }

    public void loadAd(Context context) {
        new HnAdLoader(context, slotId).loadSplashAd(new SplashAdLoadListener() {
            @Override
            public void onFailed(String code, String msg) {
                isValid = false;
                if (onAdListener != null) onAdListener.onFailed(code, msg);
            }

            @Override
            public void onLoadSuccess(SplashExpressAd splashExpressAd) {
                loadedTime = SystemClock.elapsedRealtime();
                // ad is replaced only on success, so a failed load keeps any earlier ad. The
                // cleared validity flag still makes isValid false.
                ad = splashExpressAd;
                if (onAdListener != null) onAdListener.onLoadSuccess(splashExpressAd);
            }
        });
    }

    public SplashExpressAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // The wall clock is turned into seconds to match the ad's expiry. Example: 7,800 ms gives
        // 7 s, valid while the expiry is 8 or more.
        return super.isValid() && ad != null && System.currentTimeMillis() / 1000L < ad.getExpirationTime();
    }

    @Override
    public void destroy() {
    }

    public void setOnAdListener(SplashAdLoadListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
