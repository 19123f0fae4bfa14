/*
 * Requests Baidu express ads and keeps the whole response list. loadAd builds the parameters with
 * the optional gender extra and registers an SDK listener. On success that listener stores the
 * list and the load time; on failure or no-ad it clears the validity flag. Every SDK callback,
 * including video download and landing-page-closed events, is passed unchanged to the listener
 * given to setOnAdListener. isValid accepts the request while the flag holds and the stored list
 * is not empty.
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

public class BdExpressAdRequest extends AdRequest {

    private List<ExpressResponse> ad;
    /**
     * This listener has the SDK's own type, so callers get exactly the SDK's callbacks; a callback
     * that fires before the listener is set is lost.
     */
    private BaiduNativeManager.ExpressAdListener onAdListener;

    public BdExpressAdRequest(String cacheKey, String slotId) {
        super(cacheKey, slotId);
    }

    public void loadAd() {
        RequestParameters.Builder requestParams = new RequestParameters.Builder();
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            // Same gender mapping as the other requests: null gives "0", 1 gives "1", anything
            // else gives "2".
            requestParams.addExtra("sex", operator.Gender == null ? "0" : operator.Gender == 1 ? "1" : "2");
        }
        BaiduNativeManager manager = new BaiduNativeManager(MainApplication.getApplication(), slotId);
        manager.setAppSid("YOUR_BAIDU_APP_SID");
        manager.setCacheVideoOnlyWifi(false);
        manager.loadExpressAd(requestParams.build(), new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> ad) {
                // Unlike the banner request, a null or empty list is stored as it arrives and is
                // still forwarded as a load; isValid then reports false because it rejects null
                // and empty lists.
                loadedTime = SystemClock.elapsedRealtime();
                BdExpressAdRequest.this.ad = ad;
                if (onAdListener != null) {
                    onAdListener.onNativeLoad(ad);
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message, ExpressResponse response) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onNativeFail(errorCode, message, response);
                }
            }

            @Override
            public void onNoAd(int errorCode, String message, ExpressResponse response) {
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

    public List<ExpressResponse> getAd() {
        return ad;
    }

    /**
     * 广告请求是否有效
     */
    public boolean isValid() {
        // No readiness or age check is made here; validity rests only on the flag and on the list
        // having at least one item.
        return super.isValid() && ad != null && !ad.isEmpty();
    }

    @Override
    public void destroy() {
    }

    public void setOnAdListener(BaiduNativeManager.ExpressAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }
}
