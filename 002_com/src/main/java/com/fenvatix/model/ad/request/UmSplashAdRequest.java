package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.umeng.union.UMSplashAD;
import com.umeng.union.UMUnionSdk;
import com.umeng.union.api.UMAdConfig;
import com.umeng.union.api.UMUnionApi;

public class UmSplashAdRequest extends AdRequest {
    private final int timeout;
    private UMSplashAD ad;

    private UMUnionApi.AdRenderListener<UMSplashAD> onAdListener;
    private boolean isRendering = true;
    private boolean canDestroy = true;

    public UmSplashAdRequest(String slotId, String key, int timeout) {
        super(slotId, key);

        this.timeout = timeout;
    }

    public void loadAd() {
        int usedTimeout = Math.min(Math.max(timeout, 1500), 5000);
        UMAdConfig.Builder builder = new UMAdConfig.Builder().setSlotId(slotId);
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            builder.setUserId(operator.UserId);
        }
        UMUnionSdk.loadSplashAd(builder.build(), new UMUnionApi.AdRenderListener<UMSplashAD>() {
            @Override
            public void onFailure(UMUnionApi.AdType adType, String s) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onFailure(adType, s);
                }
            }

            @Override
            public void onSuccess(UMUnionApi.AdType adType, UMSplashAD umSplashAD) {
                loadedTime = SystemClock.elapsedRealtime();
                ad = umSplashAD;
                if (onAdListener != null) {
                    onAdListener.onSuccess(adType, umSplashAD);
                }
            }

            @Override
            public void onRenderFailure(UMUnionApi.AdType adType, String s) {
                isValid = false;
                isRendering = false;
                if (onAdListener != null) {
                    onAdListener.onRenderFailure(adType, s);
                }
            }

            @Override
            public void onRenderSuccess(UMUnionApi.AdType adType, UMSplashAD umSplashAD) {
                isRendering = false;
                if (onAdListener != null) {
                    onAdListener.onRenderSuccess(adType, umSplashAD);
                }
            }
        }, usedTimeout);
    }

    public UMSplashAD getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && ad != null && ad.isValid() && (isRendering || ad.isReady());
    }

    @Override
    public void destroy() {
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            ad.destroy();
        }
    }

    public void setOnAdListener(UMUnionApi.AdRenderListener<UMSplashAD> onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }
}
