/*
 * Loads a Baidu splash ad ahead of display and tracks whether it is still usable. loadAd sizes the
 * request to the real screen size in dp and sets fixed SDK extras: the dialog-frame flag, the
 * optional gender and the timeout. It then creates the SDK ad with a listener and calls load. The
 * listener records the load time and ends the caching state on cache success, cache failure or
 * error, clearing validity for the last two. It relays each event to the listener from
 * setOnAdListener. destroy releases the SDK ad at most once and marks the request invalid.
 */
package com.fenvatix.model.ad.request;

import android.content.Context;
import android.os.SystemClock;
import android.util.Size;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.fenvatix.MainApplication;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.app.AppManager;

public class BdSplashAdRequest extends AdRequest {

    private SplashAd ad;
    /**
     * 是否正在预下载广告中
     */
    private boolean isCaching = true;
    /**
     * Receives relayed events only if it is set before they fire; the skip and landing-page-closed
     * callbacks are never relayed.
     */
    private OnBdSplashAdListener onAdListener;
    /**
     * 超时时间
     */
    private final int timeout;
    /**
     * Cleared by the first effective destroy so the SDK ad is released at most once.
     */
    private boolean canDestroy = true;

    public BdSplashAdRequest(String cacheKey, String slotId, int timeout) {
        super(cacheKey, slotId);
        this.timeout = timeout;
    }

    public SplashAd loadAd(Context context) {
        Size screenSize = ConfigManager.getScreenRealDpSize(context);
        // The "use_dialog_frame" extra is "true" or "false", taken from the app's ad-confirm
        // setting; width and height are the full real screen in dp.
        RequestParameters.Builder requestParams = new RequestParameters.Builder()
                .addExtra("fetchAd", "false")
                .addExtra("loadAfterCacheEnd", "false")
                .addExtra("displayDownloadInfo", "true")
                .addExtra("use_dialog_frame", Boolean.toString(AppManager.getInstance().isAdConfirm()))
                .setWidth(screenSize.getWidth())
                .setHeight(screenSize.getHeight());
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            // Gender mapping: null gives "0", 1 gives "1", any other value gives "2"; no operator
            // means no extra.
            requestParams.addExtra("sex", operator.Gender == null ? "0" : operator.Gender == 1 ? "1" : "2");
        }
        requestParams.addExtra("timeout", Integer.toString(timeout));
        // 初始化开屏广告
        ad = new SplashAd(MainApplication.getApplication(), slotId, requestParams.build(), new SplashInteractionListener() {
            @Override
            public void onAdCacheSuccess() {
                // Cache success ends the caching state without touching validity, so isValid then
                // depends on the SDK's isReady alone.
                isCaching = false;
                if (onAdListener != null) {
                    onAdListener.onCacheSuccess();
                }
            }

            @Override
            public void onAdCacheFailed() {
                // Cache failure ends caching and invalidates the request, so isValid returns false
                // from then on.
                isValid = false;
                isCaching = false;
                if (onAdListener != null) {
                    onAdListener.onCacheFailed();
                }
            }

            @Override
            public void onAdPresent() {
                if (onAdListener != null) {
                    onAdListener.onShow();
                }
            }

            @Override
            public void onADLoaded() {
                // loadedTime starts the caching window that isValid measures.
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) {
                    onAdListener.onLoad(ad);
                }
            }

            @Override
            public void onAdClick() {
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onAdDismissed() {
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdFailed(String errorInfo) {
                // Errors clear both flags and pass the ad object along with the message.
                isValid = false;
                isCaching = false;
                if (onAdListener != null) {
                    onAdListener.onError(errorInfo, ad);
                }
            }

            @Override
            public void onAdExposed() {
                if (onAdListener != null) {
                    onAdListener.onExpose();
                }
            }

            @Override
            public void onLpClosed() {

            }
        });
        ad.setAppSid("YOUR_BAIDU_APP_SID");
        // load starts the request after the app SID is set; the ad is returned before any callback
        // arrives.
        ad.load();
        return ad;
    }

    public SplashAd getAd() {
        return ad;
    }

    /**
     * 广告请求是否有效
     */
    public boolean isValid() {
        // A ready ad is valid. Otherwise it needs isCaching still true and less than 12,000,000 ms
        // (200 minutes) since loadedTime.
        return super.isValid() && ad != null && (ad.isReady() || (isCaching && SystemClock.elapsedRealtime() - loadedTime < 12 * 1000 * 1000));
    }

    @Override
    public void destroy() {
        // Needs a created ad and a first call; later calls, or calls made before loadAd, do
        // nothing.
        if (canDestroy && null != ad) {
            canDestroy = false;
            isValid = false;
            ad.destroy();
        }
    }

    public void setOnAdListener(OnBdSplashAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }
}
