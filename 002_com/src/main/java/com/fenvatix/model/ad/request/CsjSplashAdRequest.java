/*
 * Loads a CSJ splash ad sized to the device's real screen and keeps the result for one hour.
 * loadAd creates the TTAdNative from the caller's context and passes the timeout to the SDK as its
 * load deadline. The callbacks clear validity on error or timeout, or store the ad and its elapsed
 * load time on success. In each case they forward to the listener if one is set. The class never
 * touches the cached flag, so a loaded splash ad is ready as soon as it is stored.
 */
package com.fenvatix.model.ad.request;

import android.content.Context;
import android.os.SystemClock;
import android.util.Size;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fenvatix.config.ConfigManager;

/**
 * CSJ splash request sized to the full screen, loaded within timeout milliseconds. Valid for one
 * hour after load.
 */
public class CsjSplashAdRequest extends AdRequest {

    private final int timeout;
    private TTSplashAd ad;
    private TTAdNative.SplashAdListener onAdListener;

    public CsjSplashAdRequest(String cacheKey, String slotId, int timeout) {
        super(cacheKey, slotId);
        this.timeout = timeout;
    }

    public void loadAd(Context context) {
        TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(context);
        // With no TTAdNative, the request fails through the listener with code 11 and no load is
        // attempted.
        if (ttan == null) {
            isValid = false;
            if (onAdListener != null) onAdListener.onError(11, "广告平台未初始化");
            return;
        }
        // The accepted image size is the full real screen, for example 1080 by 2400 pixels on a
        // screen of that size.
        Size screenSize = ConfigManager.getScreenRealSize(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenSize.getWidth(), screenSize.getHeight())
                .build();
        ttan.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                isValid = false;
                if (onAdListener != null) onAdListener.onError(code, message);
            }

            @Override
            public void onTimeout() {
                isValid = false;
                if (onAdListener != null) onAdListener.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                loadedTime = SystemClock.elapsedRealtime();
                ad = ttSplashAd;
                if (onAdListener != null) onAdListener.onSplashAdLoad(ttSplashAd);
            }
        }, timeout);
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public TTSplashAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // True only from a successful load until one hour after it. Until then ad is null and the
        // result is false.
        return super.isValid() && ad != null && SystemClock.elapsedRealtime() - loadedTime < 60 * 60 * 1000;
    }

    @Override
    public void destroy() {
    }

    public void setOnAdListener(TTAdNative.SplashAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
