/*
 * Loads a batch of Sigmob native ads for one slot and keeps them for reuse until they expire or
 * are destroyed. loadAd builds a request tagged with the current operator's user id, if any. It
 * registers an internal listener that stores the returned list and load time, or clears the valid
 * flag on error, and then forwards the result to the listener given to setOnAdListener. That
 * listener is read when the callback fires, so it must be set before loading completes or the
 * result is not passed on. isValid and destroy both work on the stored list.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.util.HashMap;
import java.util.List;

public class SigmobNativeAdRequest extends AdRequest {

    // 每次加载的广告个数
    private final int adCount;
    /**
     * Set only by a successful load; stays null after an error, which makes isValid false and
     * destroy do nothing.
     */
    private List<WindNativeAdData> ad;

    /**
     * Guards destroy so the stored ads are released at most once.
     */
    private boolean canDestroy = true;

    private WindNativeUnifiedAd.WindNativeAdLoadListener onAdListener;

    private WindNativeUnifiedAd nativeAdManager;

    public SigmobNativeAdRequest(String type, String slotId, int adCount) {
        super(type, slotId);
        this.adCount = adCount;
    }

    public WindNativeUnifiedAd loadAd() {
        Operator operator = OperatorInfo.getInstance().getOperator();
        String userId = operator == null ? null : operator.UserId;
        // The user id is null when no operator is known; the extra-options map is left empty.
        WindNativeAdRequest windNativeAdRequest = new WindNativeAdRequest(slotId, userId, new HashMap<>());
        nativeAdManager = new WindNativeUnifiedAd(windNativeAdRequest);
        nativeAdManager.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdError(WindAdError windAdError, String s) {
                // The error also marks this request unusable, so it is not served from a cache.
                isValid = false;
                if (onAdListener != null) onAdListener.onAdError(windAdError, s);
            }

            @Override
            public void onAdLoad(List<WindNativeAdData> list, String s) {
                // The load time starts the one-hour validity window checked in isValid.
                loadedTime = SystemClock.elapsedRealtime();
                ad = list;
                if (onAdListener != null) onAdListener.onAdLoad(list, s);
            }
        });
        // adCount is the number of ads requested in one load.
        nativeAdManager.loadAd(adCount);
        return nativeAdManager;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public WindNativeUnifiedAd getNativeAdManager() {
        return nativeAdManager;
    }

    public List<WindNativeAdData> getAd() {
        return ad;
    }

    /**
     * An empty or missing list also counts as invalid; for example, ads loaded at 1000 ms of
     * elapsed time stop being valid once elapsedRealtime reaches 3601000.
     */
    @Override
    public boolean isValid() {
        // 加载后一小时内有效
        return super.isValid() && ad != null && !ad.isEmpty() && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public void destroy() {
        // If no ads have arrived yet, nothing happens and canDestroy stays true, so a later call
        // can still release ads that load afterwards.
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            for (WindNativeAdData bean : ad) bean.destroy();
        }
    }

    public void setOnAdListener(WindNativeUnifiedAd.WindNativeAdLoadListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
