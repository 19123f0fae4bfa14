/*
 * Loads a Sigmob splash ad for one slot with a fetch timeout derived from the constructor's
 * millisecond timeout, and keeps it until shown or destroyed. loadAd builds the request with the
 * current operator's user id, if any, and turns off the SDK's automatic hiding. It then creates
 * the ad with a listener that updates the load time or valid flag before forwarding events to the
 * OnSigmobSplashAdListener set through setOnAdListener. isValid depends on the SDK's ready state,
 * with no expiry time of its own.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;

public class SigmobSplashAdRequest extends AdRequest {

    private WindSplashAD ad;
    private boolean canDestroy = true;

    /**
     * Timeout in milliseconds, converted to whole seconds for the SDK in loadAd.
     */
    private final int timeout;
    private OnSigmobSplashAdListener onAdListener;

    public SigmobSplashAdRequest(String type, String slotId, int timeout) {
        super(type, slotId);
        this.timeout = timeout;
    }

    /**
     * 加载开屏广告
     * @return *WindSplashAD*
     */
    public WindSplashAD loadAd() {
        Operator operator = OperatorInfo.getInstance().getOperator();
        String userId = operator == null ? null : operator.UserId;
        final WindSplashAdRequest request = new WindSplashAdRequest(slotId, userId, new HashMap<>());
        // 禁止广告自动隐藏
        request.setDisableAutoHideAd(true);
        // 设置开屏拉取超时时间（秒），至少为 1
        int defFetch = (int) Math.ceil(timeout / 1000.0);
        if (defFetch <= 0) defFetch = 1;
        request.setFetchDelay(defFetch);
        ad = new WindSplashAD(request, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadFail(WindAdError windAdError, String s) {
                // Load failure invalidates the request so it is not reused.
                isValid = false;
                if (onAdListener != null) onAdListener.onError(windAdError, ad);
            }

            @Override
            public void onSplashAdLoadSuccess(String s) {
                // The load time is recorded, but isValid does not check it for splash ads.
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) onAdListener.onLoad(ad);
            }

            @Override
            public void onSplashAdShowError(WindAdError windAdError, String s) {
                if (onAdListener != null) onAdListener.onShowError(windAdError);
            }

            @Override
            public void onSplashAdShow(String s) {
                if (onAdListener != null) onAdListener.onExpose();
            }

            @Override
            public void onSplashAdClick(String s) {
                if (onAdListener != null) onAdListener.onClick();
            }

            @Override
            public void onSplashAdClose(String s) {
                if (onAdListener != null) onAdListener.onClose();
            }

            // Skips are not forwarded to the listener.
            @Override
            public void onSplashAdSkip(String s) {
            }
        });
        ad.loadAd();
        return ad;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public WindSplashAD getAd() {
        return ad;
    }

    /**
     * Unlike the native and reward requests, there is no one-hour limit; readiness comes only from
     * the SDK.
     */
    @Override
    public boolean isValid() {
        return super.isValid() && ad != null && ad.isReady();
    }

    @Override
    public void destroy() {
        // Does nothing before loadAd has created the ad, and runs once afterwards.
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            ad.destroy();
        }
    }

    public void setOnAdListener(OnSigmobSplashAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

}
