/*
 * Adapts a CSJ rewarded video to the bidding flow, through one of two paths: loadBiddingAd builds
 * and starts a new request, or setCachedAdRequest adopts a cached request that already holds a
 * loaded ad. Both paths store the request in adRequest and attach the same listener. That listener
 * hands errors and loads to the load thread, where they end in callLoadAdFail or loadAdSuccess.
 * loadAdSuccess keeps the ad and its request id, which directShowAd later plays; isValid and
 * destroy both work through the stored request.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.CsjRewardAdRequest;

import java.util.Map;

/**
 * 【穿山甲】激励视频广告的竞价实现类, asking for a video that grants rewardName. As for CSJ banners,
 * no price is exchanged and win or loss notices never reach the network.
 */
public class CsjRewardAdBidding extends RewardAdBidding {

    private final String rewardName;
    private TTRewardVideoAd ad;

    public CsjRewardAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot, String rewardName) {
        super(manager, adBiddingSlot, adSlot);
        this.rewardName = rewardName;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // Only a CSJ reward request that already holds an ad can be adopted; any other request, or
        // one with a null ad, returns false and leaves this bidding unchanged.
        if (adRequest instanceof CsjRewardAdRequest) {
            CsjRewardAdRequest request = (CsjRewardAdRequest) adRequest;
            TTRewardVideoAd ad = request.getAd();
            if (ad != null) {
                // adRequest is set before loadAdSuccess so that isValid already sees the request
                // when success is reported.
                this.adRequest = request;
                // The listener is attached to the cached request so that its later events, such as
                // the video-cached callback, reach this bidding.
                initAdListener(request);
                loadAdSuccess(ad);
                // When the request is no longer caching, its isCached state is reported here;
                // otherwise the cache state is reported later through onRewardVideoCached.
                if (!request.isCaching) {
                    callAdCache(request.isCached);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingStartTime) {
        // The request is stored before loadAd so that load callbacks and destroy can reach it even
        // if loading finishes at once.
        CsjRewardAdRequest request = new CsjRewardAdRequest(adCacheKey, adSlot.SlotId, rewardName);
        this.adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(CsjRewardAdRequest request) {
        request.setOnAdListener(new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(final int code, final String message) {
                // Load errors and loaded ads are moved to the load thread, while the video-cached
                // callback below calls callAdCache directly on the thread that delivers it.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(code, message);
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ad);
                    }
                });
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                callAdCache(true);
            }
        });
    }

    private void loadAdSuccess(TTRewardVideoAd ad) {
        this.ad = ad;
        Map<String, Object> extraInfo = ad.getMediaExtraInfo();
        // adRequestId is only overwritten when the ad's extra info carries a non-null request_id.
        if (extraInfo != null && extraInfo.get("request_id") != null) {
            adRequestId = extraInfo.get("request_id").toString();
        }
        callLoadAdSuccess();
    }

    @Override
    protected boolean directShowAd(Activity activity) {
        // Showing before any ad has arrived reports show error 20001 and returns false.
        if (ad == null) {
            callAdShowError(20001, "展示失败，广告为空");
            return false;
        }
        // Exposure, click, close and reward are mapped to the bidding callbacks, and reward
        // validity is passed through unchanged; video completion and skipping report nothing.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                callAdExpose();
            }

            @Override
            public void onAdVideoBarClick() {
                callAdClick();
            }

            @Override
            public void onAdClose() {
                callAdClose();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                callAdShowError(20002, "视频播放失败");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                callAdReward(isRewardValid);
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showRewardVideoAd(activity);
        return true;
    }

    @Override
    public boolean isValid() {
        // Valid only when the base check passes, a request exists and is itself valid, and an ad
        // was received.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    protected boolean notifyLossBidding() {
        return true;
    }

    @Override
    public void notifyWinBidding(AdBidding bidding) {
    }

    @Override
    public void destroy() {
        // Only the request is released; the ad field stays set.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
