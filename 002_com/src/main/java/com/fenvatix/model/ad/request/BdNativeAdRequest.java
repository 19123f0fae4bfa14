/*
 * Requests Baidu feed (native) ads for a slot and keeps the full list of responses. loadAd takes
 * the slot type; for the splash type it first sizes the request to the real screen size in dp. It
 * then adds the optional gender extra and calls the SDK's feed loader. The SDK listener stores the
 * list and the load time on success and clears the validity flag on failure or no-ad. Every
 * callback is relayed to the listener passed to setOnAdListener, and isValid checks the flag and
 * that the list is not empty.
 */
package com.fenvatix.model.ad.request;

import android.content.Context;
import android.os.SystemClock;
import android.util.Size;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.fenvatix.MainApplication;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdSlotType;

import java.util.List;

public class BdNativeAdRequest extends AdRequest {

    private List<NativeResponse> ad;
    /**
     * Uses the SDK's feed listener type, so events pass through unchanged; only a listener set
     * before a callback fires receives it.
     */
    private BaiduNativeManager.FeedAdListener onAdListener;

    public BdNativeAdRequest(String cacheKey, String slotId) {
        super(cacheKey, slotId);
    }

    /**
     * @param slotType 参考 {@link AdSlotType}
     */
    public void loadAd(Context context, String slotType) {
        RequestParameters.Builder requestParams = new RequestParameters.Builder();
        // The slot type is compared with the Splash constant's name, so only that exact string
        // adds width and height. Any other value, including null, leaves the size unset.
        if (AdSlotType.Splash.name().equals(slotType)) {
            Size screenSize = ConfigManager.getScreenRealDpSize(context);
            requestParams.setWidth(screenSize.getWidth());
            requestParams.setHeight(screenSize.getHeight());
        }
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            // Gender becomes the "sex" extra: null gives "0", 1 gives "1", any other value gives
            // "2"; with no operator the extra is omitted.
            requestParams.addExtra("sex", operator.Gender == null ? "0" : operator.Gender == 1 ? "1" : "2");
        }
        BaiduNativeManager manager = new BaiduNativeManager(MainApplication.getApplication(), slotId);
        manager.setAppSid("YOUR_BAIDU_APP_SID");
        manager.setCacheVideoOnlyWifi(false);
        manager.loadFeedAd(requestParams.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> ad) {
                // The list is stored even when null or empty; isValid then returns false, so such
                // a result is never treated as usable.
                loadedTime = SystemClock.elapsedRealtime();
                BdNativeAdRequest.this.ad = ad;
                if (onAdListener != null) {
                    onAdListener.onNativeLoad(ad);
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message, NativeResponse response) {
                // Both failure paths clear the inherited flag, so isValid stays false even if an
                // older list is still stored.
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onNativeFail(errorCode, message, response);
                }
            }

            @Override
            public void onNoAd(int errorCode, String message, NativeResponse response) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onNoAd(errorCode, message, response);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                if (onAdListener != null) {
                    onAdListener.onVideoDownloadSuccess();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                if (onAdListener != null) {
                    onAdListener.onVideoDownloadFailed();
                }
            }

            @Override
            public void onLpClosed() {
                if (onAdListener != null) {
                    onAdListener.onLpClosed();
                }
            }
        });
    }

    public List<NativeResponse> getAd() {
        return ad;
    }

    /**
     * 广告请求是否有效
     */
    public boolean isValid() {
        // There is no expiry here, so a successful load stays valid as long as the flag holds and
        // the list has items.
        return super.isValid() && ad != null && !ad.isEmpty();
    }

    @Override
    public void destroy() {
    }

    public void setOnAdListener(BaiduNativeManager.FeedAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }
}
