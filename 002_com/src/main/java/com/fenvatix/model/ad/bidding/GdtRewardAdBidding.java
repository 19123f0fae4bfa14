/*
 * Loads a rewarded video from the SDK for a bidding round and shows it through directShowAd. Fresh
 * loads and adopted cached requests attach one listener that maps SDK events onto the base
 * callbacks: load success (with a price for BiddingType 1), cache readiness, exposure, click,
 * close and reward. Cache readiness comes either from a cached request's own flags or later from
 * onVideoCached. A held ad is required for showing, for validity and for the bidding notices.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.GuangDianTongAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.GdtRewardAdRequest;
import com.fenvatix.model.ad.request.OnGdtRewardAdListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 【广点通】激励视频广告的竞价实现类
 */
public class GdtRewardAdBidding extends RewardAdBidding {

    /**
     * Set only by loadAdSuccess; null means nothing has been loaded.
     */
    private RewardVideoAD ad;

    public GdtRewardAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // Returns false for another request type or one without an ad, so the caller can load
        // anew.
        if (adRequest instanceof GdtRewardAdRequest) {
            GdtRewardAdRequest request = (GdtRewardAdRequest) adRequest;
            RewardVideoAD ad = request.getAd();
            if (ad != null) {
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ad);
                // A request still caching reports through onVideoCached instead.
                if (!request.isCaching) {
                    // A request that has finished caching passes on its own result, so isCached
                    // false is reported as not cached.
                    callAdCache(request.isCached);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingStartTime) {
        GdtRewardAdRequest request = new GdtRewardAdRequest(adCacheKey, adSlot.SlotId);
        this.adRequest = request;
        initAdListener(request);
        // ad is set only once onLoad runs, not by this call.
        request.loadAd();
    }

    private void initAdListener(GdtRewardAdRequest request) {
        request.setOnAdListener(new OnGdtRewardAdListener() {
            @Override
            public void onLoad(final RewardVideoAD ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ad);
                    }
                });
            }

            @Override
            public void onError(final AdError error, RewardVideoAD ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo info = GuangDianTongAd.getErrorInfo(error);
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(GuangDianTongAd.getBiddingLossReason(info.code));
                        }
                        callLoadAdFail(info.code, info.msg);
                        // A load error after a show was requested is also reported as a show
                        // error.
                        if (isShowCalled.get()) {
                            callAdShowError(info.code, info.msg);
                        }
                    }
                });
            }

            @Override
            public void onExpose() {
                callAdExpose();
            }

            @Override
            public void onClick() {
                callAdClick();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoCached() {
                // This is where fresh loads, and cached requests still caching, report the video
                // as cached.
                callAdCache(true);
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClose() {
                callAdClose();
            }

            @Override
            public void onReward(Map<String, Object> data) {
                // Any reward callback counts as granted; the data map is not read.
                callAdReward(true);
            }
        });
    }

    private void loadAdSuccess(RewardVideoAD ad) {
        this.ad = ad;
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    protected boolean directShowAd(Activity activity) {
        // With no ad, fails with code 5004 and returns false; otherwise it hands the activity to
        // the SDK and returns true without waiting for exposure.
        if (ad == null) {
            callAdShowError(5004, "展示失败，广告为空");
            return false;
        }
        ad.showAD(activity);
        return true;
    }

    @Override
    public boolean isValid() {
        // Requires base validity, a request that is itself valid and a loaded ad.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding highestLossBidding) {
        // Wins are reported only for BiddingType 1 slots and only with an ad held.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            GuangDianTongAd.sendWinBidding(ad, ecpm, highestLossBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false without setting isReport when no ad is held.
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        GuangDianTongAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void destroy() {
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
