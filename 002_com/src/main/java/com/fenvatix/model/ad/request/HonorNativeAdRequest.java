/*
 * Loads Honor self-render ads on the application context and treats the returned list as one unit.
 * The callback stores the list with its elapsed load time, or clears validity on failure, and
 * forwards the result to the listener. isValid needs a non-empty list whose first ad has not
 * passed its expiry.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.fenvatix.MainApplication;
import com.hihonor.adsdk.base.api.HnAdLoader;
import com.hihonor.adsdk.base.api.nativead.NativeAd;
import com.hihonor.adsdk.base.api.nativead.NativeAdLoadListener;

import java.util.List;

/**
 * Honor self-render request. It is valid until the first ad expires.
 */
public class HonorNativeAdRequest extends AdRequest {

    private List<NativeAd> ad;
    private NativeAdLoadListener onAdListener;

    public HonorNativeAdRequest(String type, String slotId) {
        super(type, slotId);
    }

    public void loadAd() {
        new HnAdLoader(MainApplication.getApplication(), slotId).loadNativeAd(new NativeAdLoadListener() {
            @Override
            public void onFailed(String code, String msg) {
                isValid = false;
                if (onAdListener != null) onAdListener.onFailed(code, msg);
            }

            @Override
            public void onAdLoaded(List<NativeAd> list) {
                loadedTime = SystemClock.elapsedRealtime();
                // The list is kept as received. An empty list is stored too but fails isValid.
                ad = list;
                if (onAdListener != null) onAdListener.onAdLoaded(list);
            }
        });
    }

    public List<NativeAd> getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // Expiry is compared in seconds against ad 0 only. For example, with ad 0 expiring at
        // second 50, the check fails from second 50 even if later ads last longer.
        return super.isValid() && ad != null && !ad.isEmpty() && System.currentTimeMillis() / 1000L < ad.get(0).getExpirationTime();
    }

    @Override
    public void destroy() {
    }

    public void setOnAdListener(NativeAdLoadListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
