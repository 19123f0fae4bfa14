/*
 * Builds a Huawei PPS banner view on the application context, starts loading it and returns the
 * view straight away. loadAd first assembles the slot parameters: the slot id, the device type,
 * test mode off, bidding options when isBidding is set, and the device location when one is known.
 * It then creates the view, attaches these parameters and a listener, and starts the load. The
 * listener records the load time, clears validity on failure and forwards close. isValid allows
 * use for one hour after the load callback, and destroy frees the view a single time.
 */
package com.fenvatix.model.ad.request;

import android.location.Location;
import android.os.SystemClock;

import com.fenvatix.MainApplication;
import com.fenvatix.model.OperatorInfo;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;

import java.util.Collections;

/**
 * Huawei banner request. The banner is its own view, built on the application context; it stays
 * usable for one hour after loading.
 */
public class HwBannerAdRequest extends AdRequest {
    private final boolean isBidding;
    /**
     * Bidding deadline for setTMax. A null or non-positive value leaves TMax unset.
     */
    private final Integer tradeTimeout;
    private PPSBannerView ad;
    private boolean canDestroy = true;
    private OnHwBannerAdListener onAdListener;

    public HwBannerAdRequest(String slotId, String slotType, boolean isBidding, Integer tradeTimeout) {
        super(slotId, slotType);
        this.isBidding = isBidding;
        this.tradeTimeout = tradeTimeout;
    }

    public PPSBannerView loadAd() {
        AdSlotParam.Builder builder = new AdSlotParam.Builder()
                .setAdIds(Collections.singletonList(slotId))
                .setDeviceType(4)//设置设备类型
                .setTest(false);//是否使用测试模式
        //设置竞价参数
        if (isBidding) {
            RequestOptions.Builder optionsBuilder = new RequestOptions.Builder()
                    .addBiddingParamMap(slotId, new BiddingParam())
                    .setCur(Collections.singletonList("CNY"));
            if (tradeTimeout != null && tradeTimeout > 0) {
                optionsBuilder.setTMax(tradeTimeout);
            }
            builder.setRequestOptions(optionsBuilder.build());
        }
        //设置GPS位置
        Location location = OperatorInfo.getInstance().getSystemLocation();
        // Location is optional, so without one the request is sent with no location.
        if (location != null) builder.setLocation(location);
        // The view is built on the application context, so it is not tied to any activity.
        ad = new PPSBannerView(MainApplication.getApplication());
        ad.setAdSlotParam(builder.build());
        ad.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) onAdListener.onLoad(ad);
            }

            @Override
            public void onAdFailed(int errorCode) {
                isValid = false;
                // Failures arrive as a plain int code, which is forwarded together with the view.
                if (onAdListener != null) onAdListener.onError(errorCode, ad);
            }

            @Override
            public void onAdClosed() {
                if (onAdListener != null) onAdListener.onClose();
            }
        });
        // Loading starts only after the parameters and the listener are attached, so the first
        // callback already finds them in place.
        ad.loadAd();
        return ad;
    }

    public PPSBannerView getAd() {
        return ad;
    }

    /**
     * ad exists before loading finishes, so the loadedTime test is what marks the banner as
     * loaded. Example: loaded at 2,000 ms, it stays valid until just before 3,602,000 ms.
     */
    @Override
    public boolean isValid() {
        // 加载后一小时内有效
        return super.isValid() && ad != null && loadedTime > 0 && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public void destroy() {
        // canDestroy makes repeated destroy calls free the view only once and clear validity
        // first.
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            ad.destroy();
        }
    }

    public void setOnAdListener(OnHwBannerAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
