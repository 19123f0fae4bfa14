/*
 * Requests one Baidu express banner and keeps only the first response. loadAd builds the request
 * parameters, adding the operator's gender when there is one, and gives the SDK a listener. That
 * listener stores the ad and load time on success. On failure, no-ad or an empty result it clears
 * the inherited validity flag. It forwards each outcome to the listener set through
 * setOnAdListener. isValid combines that flag with the stored ad and the SDK's own readiness
 * check.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.fenvatix.MainApplication;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;

import java.util.List;

public class BdBannerAdRequest extends AdRequest {

    private ExpressResponse ad;
    /**
     * Events reach this listener only if it is set before they fire; events that arrive earlier
     * are dropped.
     */
    private OnBdBannerAdListener onAdListener;

    public BdBannerAdRequest(String cacheKey, String slotId) {
        super(cacheKey, slotId);
    }

    public void loadAd() {
        RequestParameters.Builder requestParams = new RequestParameters.Builder();
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            // Gender maps to the "sex" extra as null to "0", 1 to "1" and any other value to "2",
            // so both 0 and 2 send "2". With no operator the extra is left out.
            requestParams.addExtra("sex", operator.Gender == null ? "0" : operator.Gender == 1 ? "1" : "2");
        }
        BaiduNativeManager manager = new BaiduNativeManager(MainApplication.getApplication(), slotId);
        manager.setAppSid("YOUR_BAIDU_APP_SID");
        manager.setCacheVideoOnlyWifi(false);
        manager.loadExpressAd(requestParams.build(), new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeFail(int errorCode, String message, ExpressResponse response) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onError(errorCode, message, response);
                }
            }

            @Override
            public void onNoAd(int errorCode, String message, ExpressResponse response) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onError(errorCode, message, response);
                }
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> responses) {
                // A null or empty list counts as a failure, reported with the fixed code 200000
                // and a null response, so callers see it through the same onError path as SDK
                // errors.
                if (responses == null || responses.isEmpty()) {
                    isValid = false;
                    if (onAdListener != null) {
                        onAdListener.onError(200000, "广告请求成功，但返回结果是空", null);
                    }
                    return;
                }
                loadedTime = SystemClock.elapsedRealtime();
                // Only the first response is kept; any others in the list are dropped.
                ExpressResponse response = responses.get(0);
                ad = response;
                if (onAdListener != null) {
                    onAdListener.onLoad(response);
                }
            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    public ExpressResponse getAd() {
        return ad;
    }

    /**
     * 广告请求是否有效
     */
    public boolean isValid() {
        // Before any load ad is null, so this is false. After a successful load it also needs the
        // SDK to report the stored response ready.
        return super.isValid() && ad != null && ad.isReady(MainApplication.getApplication());
    }

    @Override
    public void destroy() {
    }

    public void setOnAdListener(OnBdBannerAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }
}
