/*
 * Loads one reward ad for a single slot through the Huawei ads loader and keeps it for later
 * display. loadAd builds the loader, adds the device location and, when bidding, request options,
 * then starts the request. The loader's listener stores the first returned ad, records loadedTime
 * and calls setCached(true), or on failure sets isValid false, calls setCached(false) and reports
 * an error code. Register a listener with setOnAdListener before loadAd, since events that arrive
 * with no listener are dropped.
 */
package com.fenvatix.model.ad.request;

import android.location.Location;
import android.os.SystemClock;

import com.fenvatix.MainApplication;
import com.fenvatix.model.OperatorInfo;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HwRewardAdRequest extends RewardAdRequest {
    /**
     * When true, loadAd attaches bidding options keyed by slotId; tradeTimeout is only read in
     * that case.
     */
    private final boolean isBidding;
    private final Integer tradeTimeout;
    private IRewardAd ad;
    private OnHwRewardAdListener onAdListener;

    public HwRewardAdRequest(String slotId, String slotType, boolean isBidding, Integer tradeTimeout) {
        super(slotId, slotType);
        this.isBidding = isBidding;
        this.tradeTimeout = tradeTimeout;
    }

    public void loadAd() {
        RewardAdLoader adLoader = new RewardAdLoader(MainApplication.getApplication(), new String[]{slotId});
        //设置GPS位置
        Location location = OperatorInfo.getInstance().getSystemLocation();
        // Location is optional: with no known system location the loader gets none.
        if (location != null) adLoader.setLocation(location);
        //设置竞价参数
        if (isBidding) {
            RequestOptions.Builder builder = new RequestOptions.Builder()
                    .addBiddingParamMap(slotId, new BiddingParam())
                    .setCur(Collections.singletonList("CNY"));
            // A null or non-positive timeout skips setTMax, so 0 or -5 leaves the option unset
            // while 800 is passed through.
            if (tradeTimeout != null && tradeTimeout > 0) {
                builder.setTMax(tradeTimeout);
            }
            adLoader.setRequestOptions(builder.build());
        }
        adLoader.setListener(new RewardAdListener() {
            @Override
            public void onAdFailed(int i) {
                isValid = false;
                setCached(false);
                if (onAdListener != null) onAdListener.onError(i);
            }

            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> map) {
                if (map != null && !map.isEmpty()) {
                    // Only the entry for this request's slotId is read, and of that list only the
                    // first ad is kept; ads under other keys or later in the list are ignored.
                    List<IRewardAd> list = map.get(slotId);
                    if (list != null && !list.isEmpty()) {
                        loadedTime = SystemClock.elapsedRealtime();
                        IRewardAd ad = list.get(0);
                        HwRewardAdRequest.this.ad = ad;
                        setCached(true);
                        if (onAdListener != null) onAdListener.onLoad(ad);
                    } else {
                        isValid = false;
                        setCached(false);
                        // Error code 3 is reported both for a null or empty map and for a map with
                        // no ads under slotId.
                        if (onAdListener != null) onAdListener.onError(3);
                    }
                } else {
                    isValid = false;
                    setCached(false);
                    if (onAdListener != null) onAdListener.onError(3);
                }
            }
        });
        adLoader.loadAds(4, false);
    }

    public IRewardAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // No age limit on loadedTime applies here; freshness rests on ad.isExpired, and an ad that
        // has been shown once no longer counts as valid.
        return super.isValid()
                && ad != null
                && ad.isValid()
                && !ad.isExpired()
                && !ad.hasShown();
    }

    public void setOnAdListener(OnHwRewardAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {
    }
}
