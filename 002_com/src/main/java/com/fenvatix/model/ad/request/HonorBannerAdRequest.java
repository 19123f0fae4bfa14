/*
 * Loads one Honor banner ad for an activity and keeps it until the expiry the ad itself reports.
 * The loader callback either stores the ad with its elapsed load time or clears validity on
 * failure. It forwards to the listener in both cases.
 */
package com.fenvatix.model.ad.request;

import android.app.Activity;
import android.os.SystemClock;

import com.hihonor.adsdk.base.api.HnAdLoader;
import com.hihonor.adsdk.base.api.banner.BannerAdLoadListener;
import com.hihonor.adsdk.base.api.banner.BannerExpressAd;

/**
 * Honor banner request. The ad is valid until the expiration time it carries (epoch seconds).
 */
public class HonorBannerAdRequest extends AdRequest {

    private BannerExpressAd ad;
    private BannerAdLoadListener onAdListener;

    public HonorBannerAdRequest(String type, String slotId) {
        super(type, slotId);
    }

    public void loadAd(Activity activity) {
        new HnAdLoader(activity, slotId).loadBannerAd(new BannerAdLoadListener() {
            @Override
            public void onFailed(String code, String msg) {
                isValid = false;
                if (onAdListener != null) onAdListener.onFailed(code, msg);
            }

            @Override
            public void onLoadSuccess(BannerExpressAd bannerExpressAd) {
                loadedTime = SystemClock.elapsedRealtime();
                // The ad is kept only on success. After a failure, ad stays as it was and the
                // cleared flag makes isValid false.
                ad = bannerExpressAd;
                if (onAdListener != null) onAdListener.onLoadSuccess(bannerExpressAd);
            }
        });
    }

    public BannerExpressAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // The expiry is in seconds, so the wall-clock milliseconds are divided by 1000. Example: a
        // clock of 9,999 ms gives 9 s, valid while the expiry is 10 or more. A device clock change
        // moves this check.
        return super.isValid() && ad != null && System.currentTimeMillis() / 1000L < ad.getExpirationTime();
    }

    @Override
    public void destroy() {
    }

    public void setOnAdListener(BannerAdLoadListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
