/*
 * Loads a Baidu rewarded video and tracks whether it can still be shown. loadAd creates the SDK ad
 * with a listener, sets the app SID, user ID and gender extra, calls load, and returns the ad at
 * once. Later callbacks record the load time, mark the video cached or not through the parent's
 * setCached, and clear validity on failure. Each SDK event is turned into the matching call on the
 * listener set with setOnAdListener. isValid accepts the ad when the SDK says it is ready, or
 * while the parent's isCaching flag holds within a time window after loading.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.fenvatix.MainApplication;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;

import java.util.Map;

public class BdRewardAdRequest extends RewardAdRequest {

    private RewardVideoAd ad;
    private OnBdRewardAdListener onAdListener;

    public BdRewardAdRequest(String cacheKey, String slotId) {
        super(cacheKey, slotId);
    }

    public RewardVideoAd loadAd() {
        // The field is assigned here, before load is called, so the anonymous listener can hand
        // the same object to onLoad and onError.
        ad = new RewardVideoAd(MainApplication.getApplication(), slotId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) {
                    onAdListener.onLoad(ad);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Download outcomes only update the cached state; they do not touch the validity
                // flag.
                setCached(true);
                if (onAdListener != null) {
                    onAdListener.onVideoCacheSuccess();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                setCached(false);
                if (onAdListener != null) {
                    onAdListener.onVideoCacheFailed();
                }
            }

            @Override
            public void onAdShow() {
                if (onAdListener != null) {
                    onAdListener.onExpose();
                }
            }

            @Override
            public void onAdClick() {
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onAdSkip(float v) {
                if (onAdListener != null) {
                    onAdListener.onSkip();
                }
            }

            @Override
            public void onAdClose(float v) {
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            @Override
            public void playCompletion() {
                if (onAdListener != null) {
                    onAdListener.onVideoComplete();
                }
            }

            @Override
            public void onRewardVerify(boolean reward, Map<String, Object> extra) {
                if (onAdListener != null) {
                    onAdListener.onReward(reward);
                }
            }

            @Override
            public void onAdFailed(String errorInfo) {
                // Failure both clears validity and marks the video as not cached.
                isValid = false;
                setCached(false);
                if (onAdListener != null) {
                    onAdListener.onError(errorInfo, ad);
                }
            }
        });
        ad.setAppSid("YOUR_BAIDU_APP_SID");
        RequestParameters.Builder requestParams = new RequestParameters.Builder();
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            // The user ID is set only when an operator exists. The gender extra uses the same
            // mapping as the other requests: null gives "0", 1 gives "1", otherwise "2".
            ad.setUserId(operator.UserId);
            requestParams.addExtra("sex", operator.Gender == null ? "0" : operator.Gender == 1 ? "1" : "2");
        }
        // Parameters are attached before load is called, so the request carries them.
        ad.setRequestParameters(requestParams.build());
        ad.load();
        return ad;
    }

    public RewardVideoAd getAd() {
        return ad;
    }

    /**
     * 广告请求是否有效
     */
    public boolean isValid() {
        // 12 * 1000 * 1000 is 12,000,000 ms, or 200 minutes, on the same elapsed-realtime clock as
        // loadedTime. An ad that is not ready yet still counts as valid while caching and inside
        // that window.
        return super.isValid() && ad != null && (ad.isReady() || (isCaching && SystemClock.elapsedRealtime() - loadedTime < 12 * 1000 * 1000));
    }

    public void setOnAdListener(OnBdRewardAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }
}
