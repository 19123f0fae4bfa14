/*
 * Loads one express banner from the TTAdSdk for a slot and manages its lifetime. loadAd first
 * checks that an ad-native instance could be created, reporting code 11 otherwise. It then sizes
 * the banner to the screen width at a 32:5 ratio, adds the operator's user ID, and requests the
 * banner. The callback keeps the first ad and its load time, or clears validity on error or an
 * empty result. isValid allows one hour after loading, and destroy releases the ad at most once.
 */
package com.fenvatix.model.ad.request;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;

import java.util.List;

public class CsjBannerAdRequest extends AdRequest {

    private TTNativeExpressAd ad;
    private OnCsjBannerAdListener onAdListener;
    /**
     * Cleared by the first effective destroy so ad.destroy is never called twice.
     */
    private boolean canDestroy = true;

    public CsjBannerAdRequest(String cacheKey, String slotId) {
        super(cacheKey, slotId);
    }

    public void loadAd(Context context) {
        TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(context);
        // A null native instance stops the load at once: validity is cleared and the listener gets
        // code 11 without any SDK request.
        if (ttan == null) {
            isValid = false;
            if (onAdListener != null) {
                onAdListener.onError(11, "广告平台未初始化");
            }
            return;
        }
        int screenSize = ConfigManager.getScreenSize(context).getWidth();
        // Pixel width sets the image size and dp width sets the express view size; both heights
        // keep 32:5. For example 1080 px gives 1080 * 5 / 32 = 168 after integer division, and 360
        // dp gives 56.25 as a float.
        int screenDpSize = ConfigManager.getScreenDpSize(context).getWidth();
        // 横幅宽高比为 32:5
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(slotId)
                .setAdCount(1)
                .setIsAutoPlay(true)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenSize, screenSize * 5 / 32)
                .setExpressViewAcceptedSize(screenDpSize, screenDpSize * 5f / 32);
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            // The user ID is added only when an operator is known.
            builder.setUserID(operator.UserId);
        }
        ttan.loadBannerExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onError(errorCode, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> responses) {
                // An empty or null list is reported as error 20001 and validity is cleared, the
                // same as an SDK error.
                if (responses == null || responses.isEmpty()) {
                    isValid = false;
                    if (onAdListener != null) {
                        onAdListener.onError(20001, "广告请求成功，但返回结果是空");
                    }
                    return;
                }
                loadedTime = SystemClock.elapsedRealtime();
                // Only the first ad is kept; any others in the list are dropped.
                TTNativeExpressAd response = responses.get(0);
                ad = response;
                if (onAdListener != null) {
                    onAdListener.onLoad(response);
                }
            }
        });
    }

    public TTNativeExpressAd getAd() {
        return ad;
    }

    /**
     * 广告请求是否有效
     */
    public boolean isValid() {
        // 60 * 60 * 1000 is 3,600,000 ms, so a loaded banner stays valid for one hour on the
        // elapsed-realtime clock; before any load the null ad makes this false.
        return super.isValid() && ad != null && SystemClock.elapsedRealtime() - loadedTime < 60 * 60 * 1000;
    }

    @Override
    public void destroy() {
        // The guard makes repeat calls, or calls made before an ad has loaded, do nothing.
        if (canDestroy && null != ad) {
            canDestroy = false;
            isValid = false;
            ad.destroy();
        }
    }

    public void setOnAdListener(OnCsjBannerAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }
}
