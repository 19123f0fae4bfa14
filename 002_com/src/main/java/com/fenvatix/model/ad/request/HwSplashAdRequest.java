/*
 * Builds and starts a Huawei splash ad request sized to the screen, and hands back the splash ad
 * object before loading finishes. loadAd fills the slot parameters with the screen size, optional
 * bidding options, a gender derived from the current operator and the location. It then registers
 * two listeners: one relays show, dismiss and display-error events, the other records loadedTime
 * on success or sets isValid false on failure. The ad field is replaced on each loadAd call and is
 * what both getAd and isValid read; isValid also drops the ad one hour after it loaded.
 */
package com.fenvatix.model.ad.request;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.util.Size;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.PPSSplashAd;

import java.util.Collections;

public class HwSplashAdRequest extends AdRequest {
    private final boolean isBidding;
    private final Integer tradeTimeout;
    private PPSSplashAd ad;
    private OnHwSplashAdListener onAdListener;

    public HwSplashAdRequest(String slotId, String slotType, boolean isBidding, Integer tradeTimeout) {
        super(slotId, slotType);
        this.isBidding = isBidding;
        this.tradeTimeout = tradeTimeout;
    }

    /**
     * Returns the new ad at once; whether it has loaded is known only through the load listener or
     * ad.isLoaded.
     */
    public PPSSplashAd loadAd(Context context) {
        Size screenSize = ConfigManager.getScreenSize(context);
        // 开屏广告位宽和高，单位像素
        AdSlotParam.Builder builder = new AdSlotParam.Builder()
                .setAdIds(Collections.singletonList(slotId))
                .setDeviceType(4)//设置设备类型
                .setAdWidth(screenSize.getWidth())//开屏展示宽度
                .setAdHeight(screenSize.getHeight())//开屏展示高度
                .setTest(false);//是否使用测试模式
        //设置竞价参数
        if (isBidding) {
            RequestOptions.Builder optionsBuilder = new RequestOptions.Builder()
                    .addBiddingParamMap(slotId, new BiddingParam())
                    .setCur(Collections.singletonList("CNY"));
            // A null or non-positive timeout leaves setTMax uncalled; only a positive value such
            // as 500 is passed on.
            if (tradeTimeout != null && tradeTimeout > 0) {
                optionsBuilder.setTMax(tradeTimeout);
            }
            builder.setRequestOptions(optionsBuilder.build());
        }
        OperatorInfo info = OperatorInfo.getInstance();
        //设置性别
        Operator operator = info.getOperator();
        // Gender is only set when an operator exists: a null Gender maps to 0, Gender 1 maps to 1,
        // and any other value, such as 0 or 3, maps to 2.
        if (operator != null) {
            int gender = 0;
            if (operator.Gender != null) {
                if (operator.Gender == 1) {
                    gender = 1;
                } else {
                    gender = 2;
                }
            }
            builder.setGender(gender);
        }
        //设置GPS位置
        Location location = info.getSystemLocation();
        if (location != null) builder.setLocation(location);
        // Each call puts a new splash ad in the field, replacing any earlier one, and the
        // listeners below read that field when they fire.
        ad = new PPSSplashAd(context);
        ad.setAdSlotParam(builder.build());
        ad.setAudioFocusType(1);
        // These callbacks cover display only; load success and failure go through the separate
        // load listener below.
        ad.setSplashListener(new SplashListener() {
            @Override
            public void onAdError(int i) {
                if (onAdListener != null) onAdListener.onShowError(i);
            }

            @Override
            public void onAdShowStart() {
                if (onAdListener != null) onAdListener.onShow();
            }

            @Override
            public void onAdDismissed() {
                if (onAdListener != null) onAdListener.onClose();
            }
        });
        ad.loadAd(new SplashLoadListener() {
            @Override
            public void onAdFailed(int i) {
                isValid = false;
                // The ad object is passed along with the error code even when loading fails.
                if (onAdListener != null) onAdListener.onError(i, ad);
            }

            @Override
            public void onAdLoaded() {
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) onAdListener.onLoad(ad);
            }
        });
        return ad;
    }

    public PPSSplashAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // 3600000 ms is one hour: an ad loaded at elapsedRealtime 1000 stays valid until 3601000,
        // provided the inherited check passes and the ad reports loaded.
        return super.isValid()
                && ad != null
                && ad.isLoaded()
                && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    public void setOnAdListener(OnHwSplashAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public void destroy() {
    }
}
