/*
 * Loads native ads for one slot through NativeAdLoader, optionally as a bidding request priced in
 * CNY, and keeps the returned list so isValid can judge it. loadAd sets the location and request
 * options, then registers a listener. On success the listener records the load time and the list;
 * on failure or an empty answer it clears isValid and reports an error code. The callback only
 * reaches a listener that was set with setOnAdListener before the loader answers.
 */
package com.fenvatix.model.ad.request;

import android.location.Location;
import android.os.SystemClock;

import com.fenvatix.MainApplication;
import com.fenvatix.model.OperatorInfo;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Huawei self-render request. It keeps the ads returned for its slot; the request is valid while
 * the first of them is valid and not expired.
 */
public class HwNativeAdRequest extends AdRequest {
    /**
     * When true, loadAd attaches a bidding parameter map for this slot and the CNY currency to the
     * request.
     */
    private final boolean isBidding;
    /**
     * Null or non-positive leaves the loader's own limit, so 0 sends no TMax and 500 sends 500.
     */
    private final Integer tradeTimeout;
    private List<INativeAd> ad;
    private OnHwNativeAdListener onAdListener;

    public HwNativeAdRequest(String slotId, String slotType, boolean isBidding, Integer tradeTimeout) {
        super(slotId, slotType);
        this.isBidding = isBidding;
        this.tradeTimeout = tradeTimeout;
    }

    public void loadAd() {
        NativeAdLoader adLoader = new NativeAdLoader(MainApplication.getApplication(), new String[]{slotId});
        //设置GPS位置
        Location location = OperatorInfo.getInstance().getSystemLocation();
        // A missing system location is simply skipped; the request goes out without one.
        if (location != null) adLoader.setLocation(location);
        //设置竞价参数
        if (isBidding) {
            RequestOptions.Builder builder = new RequestOptions.Builder()
                    .addBiddingParamMap(slotId, new BiddingParam())
                    .setCur(Collections.singletonList("CNY"));
            if (tradeTimeout != null && tradeTimeout > 0) {
                builder.setTMax(tradeTimeout);
            }
            adLoader.setRequestOptions(builder.build());
        }
        adLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {
                // A missing or empty list for this slot is reported as error 3, as for reward ads.
                List<INativeAd> list = map == null ? null : map.get(slotId);
                if (list != null && !list.isEmpty()) {
                    // The monotonic elapsed clock is used, so changes to the wall clock do not
                    // shift the recorded load time.
                    loadedTime = SystemClock.elapsedRealtime();
                    ad = list;
                    // The list is stored before the listener runs, so getAd already returns it
                    // inside onLoad.
                    if (onAdListener != null) onAdListener.onLoad(list);
                } else {
                    isValid = false;
                    if (onAdListener != null) onAdListener.onError(3);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                // Clearing isValid makes isValid() false even if an earlier load had filled the ad
                // list.
                isValid = false;
                if (onAdListener != null) onAdListener.onError(errorCode);
            }
        });
        adLoader.loadAds(4, false);
    }

    public List<INativeAd> getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // Only the first ad is checked. A list whose first ad has expired counts as invalid even
        // if later ads are still usable.
        return super.isValid() && ad != null && !ad.isEmpty() && ad.get(0).isValid() && !ad.get(0).isExpired();
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public void setOnAdListener(OnHwNativeAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public void destroy() {
    }
}
