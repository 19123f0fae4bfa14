/*
 * Creates a GDT unified banner view for an activity, starts loading it and returns the view at
 * once, so the caller can place it while the ad is fetched. The SDK listener records the elapsed
 * load time when the ad arrives and clears validity on no-ad. It forwards every event, including
 * exposure, click, close and leaving the app. isValid allows use for one hour after receipt, and
 * destroy releases the view a single time.
 */
package com.fenvatix.model.ad.request;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * GDT banner request. The banner is its own view; it stays usable for one hour after loading.
 */
public class GdtBannerAdRequest extends AdRequest {

    private UnifiedBannerView ad;
    /**
     * Guards destroy so the view is destroyed at most once, however often destroy is called.
     */
    private boolean canDestroy = true;
    private OnGdtBannerAdListener onAdListener;

    public GdtBannerAdRequest(String type, String slotId) {
        super(type, slotId);
    }

    public UnifiedBannerView loadAd(Activity activity) {
        ad = new UnifiedBannerView(activity, slotId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                isValid = false;
                if (onAdListener != null) onAdListener.onError(adError, ad);
            }

            @Override
            public void onADReceive() {
                // Only the time is stored here, because the view itself was already kept when it
                // was created.
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) onAdListener.onLoad(ad);
            }

            @Override
            public void onADExposure() {
                if (onAdListener != null) onAdListener.onExpose();
            }

            @Override
            public void onADClosed() {
                if (onAdListener != null) onAdListener.onClose();
            }

            @Override
            public void onADClicked() {
                if (onAdListener != null) onAdListener.onClick();
            }

            @Override
            public void onADLeftApplication() {
                if (onAdListener != null) onAdListener.onLeftApplication();
            }
        });
        // Loading starts only after ad has been assigned, so callbacks that pass ad hand over this
        // view.
        ad.loadAD();
        return ad;
    }

    public UnifiedBannerView getAd() {
        return ad;
    }

    /**
     * ad is set as soon as the view is built, so a non-null ad does not show that the banner
     * loaded. The loadedTime test carries the check that onADReceive has run.
     */
    @Override
    public boolean isValid() {
        // 加载后一小时内有效
        return super.isValid() && ad != null && loadedTime > 0 && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public void destroy() {
        // Validity is cleared before destroying, so a later isValid call never offers the
        // destroyed view.
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            ad.destroy();
        }
    }

    public void setOnAdListener(OnGdtBannerAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
