/*
 * Loads a batch of Honor picture-and-text feed ads on the application context and treats them as
 * one unit. loadAd requests adCount ads. The callback either stores the list with its elapsed load
 * time or clears validity on failure, then forwards the result to the listener. isValid judges the
 * whole list by its first ad's expiry.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.fenvatix.MainApplication;
import com.hihonor.adsdk.base.api.HnAdLoader;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

import java.util.List;

/**
 * Honor picture-and-text feed request for adCount ads. It is valid until the first ad expires.
 */
public class HonorExpressAdRequest extends AdRequest {

    // 每次加载的广告个数
    private final int adCount;
    private List<PictureTextExpressAd> ad;
    private PictureTextAdLoadListener onAdListener;

    public HonorExpressAdRequest(String type, String slotId, int adCount) {
        super(type, slotId);
        this.adCount = adCount;
    }

    public void loadAd() {
        // adCount is passed to the loader as the number of ads to request.
        new HnAdLoader(MainApplication.getApplication(), slotId).loadPictureTextAd(adCount, new PictureTextAdLoadListener() {
            @Override
            public void onFailed(String code, String msg) {
                isValid = false;
                if (onAdListener != null) onAdListener.onFailed(code, msg);
            }

            @Override
            public void onAdLoaded(List<PictureTextExpressAd> list) {
                loadedTime = SystemClock.elapsedRealtime();
                // The list is kept as received. An empty list makes isValid false, because there
                // is no first ad to check.
                ad = list;
                if (onAdListener != null) onAdListener.onAdLoaded(list);
            }
        });
    }

    public List<PictureTextExpressAd> getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // Only ad 0's expiry counts. If it expires at second 100, the whole list is stale from
        // then on, whatever the other ads report.
        return super.isValid() && ad != null && !ad.isEmpty() && System.currentTimeMillis() / 1000L < ad.get(0).getExpirationTime();
    }

    @Override
    public void destroy() {
    }

    public void setOnAdListener(PictureTextAdLoadListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
