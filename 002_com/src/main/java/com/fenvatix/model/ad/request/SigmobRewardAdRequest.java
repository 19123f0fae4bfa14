/*
 * Loads a Sigmob reward video for one slot and tracks its preload, caching and readiness, so the
 * request can be kept and shown later. loadAd creates the ad with the current operator's user id,
 * if any. It attaches a listener that updates this request's state (load time, cached flag, valid
 * flag) before forwarding each event to the OnSigmobRewardAdListener set through setOnAdListener.
 * That listener is read when each event fires, so it must be set before the callbacks arrive.
 * isValid combines the SDK's ready state with the caching phase inherited from RewardAdRequest.
 */
package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.HashMap;

public class SigmobRewardAdRequest extends RewardAdRequest {

    /**
     * Guards destroy so the SDK ad is released at most once.
     */
    private boolean canDestroy = true;
    private OnSigmobRewardAdListener onAdListener;
    private WindRewardVideoAd ad;

    public SigmobRewardAdRequest(String type, String slotId) {
        super(type, slotId);
    }

    /**
     * Creates a new SDK ad each time and overwrites the stored one without destroying it.
     */
    public WindRewardVideoAd loadAd() {
        Operator operator = OperatorInfo.getInstance().getOperator();
        String userId = operator == null ? null : operator.UserId;
        WindRewardAdRequest rewardAdRequest = new WindRewardAdRequest(slotId, userId, new HashMap<>());
        // 设置激励视频广告播放时屏幕保持常亮
        rewardAdRequest.setEnableKeepOn(true);
        ad = new WindRewardVideoAd(rewardAdRequest);
        ad.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {

            @Override
            public void onRewardAdPreLoadFail(String adId) {
                // A failed preload ends caching as failed and invalidates the request before the
                // listener hears of it.
                isValid = false;
                setCached(false);
                if (onAdListener != null) onAdListener.onError(ad);
            }

            @Override
            public void onRewardAdPreLoadSuccess(String adId) {
                // Preload success only starts the one-hour window; the video is not marked cached
                // until onRewardAdLoadSuccess.
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) onAdListener.onLoad(ad);
            }

            @Override
            public void onRewardAdLoadError(WindAdError error, String placementId) {
                // A video load error is reported as a cache failure and also ends the caching
                // phase.
                isValid = false;
                setCached(false);
                if (onAdListener != null) onAdListener.onVideoCacheFail(error);
            }

            @Override
            public void onRewardAdLoadSuccess(String placementId) {
                // From here on isCaching is false, so isValid relies on ad.isReady() alone.
                setCached(true);
                if (onAdListener != null) onAdListener.onVideoCached();
            }

            @Override
            public void onRewardAdPlayError(WindAdError error, String placementId) {
                if (onAdListener != null) onAdListener.onShowError(error);
            }

            @Override
            public void onRewardAdPlayStart(String placementId) {
                if (onAdListener != null) onAdListener.onExpose();
            }

            @Override
            public void onRewardAdPlayEnd(String placementId) {
                if (onAdListener != null) onAdListener.onVideoComplete();
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo rewardInfo, String placementId) {
                // Only the reward flag from the SDK info is forwarded; the placement id is
                // dropped.
                if (onAdListener != null) onAdListener.onReward(rewardInfo.isReward());
            }

            @Override
            public void onRewardAdClicked(String placementId) {
                if (onAdListener != null) onAdListener.onClick();
            }

            @Override
            public void onRewardAdClosed(String placementId) {
                if (onAdListener != null) onAdListener.onClose();
            }
        });
        ad.loadAd();
        return ad;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public WindRewardVideoAd getAd() {
        return ad;
    }

    /**
     * Valid when the SDK reports the ad ready, or while caching is still running and under 3600000
     * ms has passed since preload. For example, preloaded at 5000 ms and not yet cached, it stays
     * valid until 3605000 ms; once caching ends, it is valid only while isReady is true.
     */
    @Override
    public boolean isValid() {
        // 已就绪，或仍在缓存且加载后未超过一小时
        return super.isValid() && ad != null && (ad.isReady() || isCaching && SystemClock.elapsedRealtime() - loadedTime < 3600000L);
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

    public void setOnAdListener(OnSigmobRewardAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }

}
