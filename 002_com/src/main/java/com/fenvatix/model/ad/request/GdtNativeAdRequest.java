/*
 * Loads a batch of GDT self-render ads on the application context and keeps the whole list as one
 * cached unit. loadAd asks for adCount ads. The callback either stores the list with its elapsed
 * load time or clears validity on no-ad, then forwards the result to the listener. isValid
 * requires a non-empty list no older than one hour, and destroy frees every ad in the list, a
 * single time.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.fenvatix.MainApplication;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * GDT self-render request. The loaded ads stay usable for one hour and are destroyed together.
 */
public class GdtNativeAdRequest extends AdRequest {

    // 每次加载的广告个数
    private final int adCount;
    private List<NativeUnifiedADData> ad;
    private boolean canDestroy = true;
    private NativeADUnifiedListener onAdListener;

    public GdtNativeAdRequest(String type, String slotId, int adCount) {
        super(type, slotId);
        this.adCount = adCount;
    }

    public void loadAd() {
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(MainApplication.getApplication(), slotId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                loadedTime = SystemClock.elapsedRealtime();
                // The list is kept as received. An empty list is stored too, but isValid then
                // treats the request as unusable.
                ad = list;
                if (onAdListener != null) onAdListener.onADLoaded(list);
            }

            @Override
            public void onNoAD(AdError adError) {
                isValid = false;
                if (onAdListener != null) onAdListener.onNoAD(adError);
            }
        });
        // adCount goes to the SDK unchanged as the number of ads to load.
        nativeUnifiedAD.loadData(adCount);
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public List<NativeUnifiedADData> getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // 加载后一小时内有效
        return super.isValid() && ad != null && !ad.isEmpty() && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public void destroy() {
        // canDestroy turns a second destroy into a no-op, so no ad is destroyed twice.
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            // getAd returns this same list, so ads the caller already took from it are destroyed
            // as well.
            for (NativeUnifiedADData data : ad) data.destroy();
        }
    }

    public void setOnAdListener(NativeADUnifiedListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
