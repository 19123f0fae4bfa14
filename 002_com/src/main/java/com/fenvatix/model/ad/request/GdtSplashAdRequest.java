/*
 * Fetches a GDT splash ad without displaying it and hands the SplashAD back to the caller, who
 * shows it later. loadAd builds the ad with the caller's context and the fetch timeout, then calls
 * fetchAdOnly. The listener records the load time, clears validity on no-ad, and forwards load,
 * show, click, exposure and dismissal. Whether the fetched ad is still usable is left to the SDK's
 * ad.isValid.
 */
package com.fenvatix.model.ad.request;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT splash request: the ad is fetched first and shown later into the splash container. The
 * timeout is the fetch delay in milliseconds.
 */
public class GdtSplashAdRequest extends AdRequest {

    private SplashAD ad;
    private final int timeout;
    private OnGdtSplashAdListener onAdListener;

    public GdtSplashAdRequest(String type, String slotId, int timeout) {
        super(type, slotId);
        this.timeout = timeout;
    }

    public SplashAD loadAd(Context context) {
        ad = new SplashAD(context, slotId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (onAdListener != null) onAdListener.onClose();
            }

            @Override
            public void onNoAD(AdError adError) {
                isValid = false;
                if (onAdListener != null) onAdListener.onError(adError, ad);
            }

            @Override
            public void onADPresent() {
                if (onAdListener != null) onAdListener.onShow();
            }

            @Override
            public void onADClicked() {
                if (onAdListener != null) onAdListener.onClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
                if (onAdListener != null) onAdListener.onExpose();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // expireTimestamp is not stored, because isValid asks ad.isValid instead.
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) onAdListener.onLoad(ad);
            }
        }, timeout);
        // Only fetches. Nothing is displayed here, and presenting the returned ad is up to the
        // caller.
        ad.fetchAdOnly();
        return ad;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public SplashAD getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && ad != null && ad.isValid();
    }

    @Override
    public void destroy() {
    }

    public void setOnAdListener(OnGdtSplashAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
