/*
 * Wraps a Baidu rewarded-video ad as one bidder. It either loads a new ad or adopts a cached
 * request, and forwards the SDK's load, error, video-cache, exposure, click, close and reward
 * events to the base class. Both load paths install the same listener, and its load callback feeds
 * loadAdSuccess, which records the request id and, in bidding mode, passes the eCPM level as the
 * bid. A loss against a known winner is not reported at once: notifyLossBidding arms a 30 s timer.
 * sendLossBidding fires that report early on a winner click, a forced notice or destroy, and sends
 * it at most once.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.BaiDuAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.BdRewardAdRequest;
import com.fenvatix.model.ad.request.OnBdRewardAdListener;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BdRewardAdBidding extends RewardAdBidding {

    private RewardVideoAd ad;
    /**
     * Set once a loss against a known winner has been deferred; sendLossBidding does nothing at
     * all until this is true.
     */
    private final AtomicBoolean isBiddingLoss = new AtomicBoolean();
    /**
     * Starts true and is flipped by getAndSet in sendLossBidding, so the detailed loss report goes
     * out at most once even when the timer, a click and destroy all call it.
     */
    private final AtomicBoolean isUnSendLossBidding = new AtomicBoolean(true);
    /**
     * Pending 30 s task and its single-thread executor, both created by notifyLossBidding and
     * cancelled, shut down and cleared after a send.
     */
    private ScheduledFuture<?> lossScheduledFuture;
    private ScheduledExecutorService lossScheduler;
    /**
     * Exposure state sent in the loss report; stays 2 unless notifyHighestBiddingExpose sets 1.
     */
    private int isShow = 2;//1：新品宣传素材被曝光。2：胜者已经被竞价，但未被曝光。3：竞胜失败。4：未进行竞价。
    /**
     * Click state sent in the loss report: 2 by default, 0 once the winner is exposed, 1 once it
     * is clicked.
     */
    private int isClick = 2;//0：未点击。1：新品宣传素材被点击。2：胜者已经被竞价，但未被点击。3：竞胜失败。4：未进行竞价。

    public BdRewardAdBidding(BiddingAdCachedManager cachedManager, AdBiddingSlot slot, AdSlot adSlot) {
        super(cachedManager, slot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof BdRewardAdRequest) {
            BdRewardAdRequest rewardAdRequest = (BdRewardAdRequest) adRequest;
            RewardVideoAd ad = rewardAdRequest.getAd();
            if (ad != null) {
                this.adRequest = rewardAdRequest;
                // The listener goes in before loadAdSuccess so later events of the cached ad reach
                // this bidding.
                initAdListener(rewardAdRequest);
                loadAdSuccess(ad);
                // When the request has finished caching its video, its stored outcome is reported
                // now; while caching is still running, the listener's video-cache callbacks report
                // it.
                if (!rewardAdRequest.isCaching)
                    callAdCache(rewardAdRequest.isCached);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity context, AdBidding bidding, long timeout) {
        // Fresh request tied to this bidding's cache key and slot; the listener is installed
        // before loadAd so that its callbacks reach this bidding.
        BdRewardAdRequest rewardAdRequest = new BdRewardAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = rewardAdRequest;
        initAdListener(rewardAdRequest);
        // The value loadAd returns is kept right away; onLoad or onError later overwrite it with
        // the ad they deliver.
        this.ad = rewardAdRequest.loadAd();
    }

    private void initAdListener(final BdRewardAdRequest rewardAdRequest) {
        rewardAdRequest.setOnAdListener(new OnBdRewardAdListener() {
            @Override
            public void onError(String message, RewardVideoAd ad) {
                // Error work goes through runOnLoadThread. The ad is stored, BaiDuAd turns the
                // message into a code, and in bidding mode that code also picks the loss reason. A
                // show error follows only if show was already requested.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        BdRewardAdBidding.this.ad = ad;
                        int code = BaiDuAd.getErrorCode(message);
                        if (adSlot.BiddingType == 1)
                            setBiddingLossType(BaiDuAd.getBiddingLossReason(code));
                        callLoadAdFail(code, message);
                        if (isShowCalled.get()) callAdShowError(code, message);
                    }
                });
            }

            @Override
            public void onLoad(RewardVideoAd ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ad);
                    }
                });
            }

            @Override
            public void onVideoCacheFailed() {
                // A failed video cache makes the bidding invalid and, in bidding mode, marks the
                // loss as a data error before the cache outcome false is reported.
                isValid = false;
                if (adSlot.BiddingType == 1)
                    setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                callAdCache(false);
            }

            @Override
            public void onVideoCacheSuccess() {
                callAdCache(true);
            }

            @Override
            public void onVideoComplete() {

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
            public void onClose() {
                callAdClose();
            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onReward(boolean isSuccess) {
                callAdReward(isSuccess);
            }
        });
    }

    /**
     * Shared by fresh and cached loads. It keeps the ad and copies the SDK's request_id when
     * present. With BiddingType 0 it reports success without a price; any other type passes the
     * eCPM level as the bid.
     */
    private void loadAdSuccess(RewardVideoAd ad) {
        this.ad = ad;
        Object adRequestObj = ad.getAdDataForKey("request_id");
        if (adRequestObj != null)
            this.adRequestId = adRequestObj.toString();
        if (this.adSlot.BiddingType == 0)
            callLoadAdSuccess();
        else {
            callLoadAdSuccess(ad.getECPMLevel());
        }
    }

    @Override
    protected boolean directShowAd(Activity context) {
        // With no ad held, a show error is raised and false returned instead of showing.
        if (ad == null) {
            callAdShowError(200000, "展示失败，广告为空");
            return false;
        }
        ad.show(context);
        return true;
    }

    @Override
    public boolean isValid() {
        // Valid only while the base flag, the request's own validity and the ad all hold;
        // onVideoCacheFailed clears the base flag.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding bidding) {
        // A win is reported only in bidding mode with an ad loaded; the map built from the winning
        // bidding is sent, and the SDK's answer is ignored.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            ad.biddingSuccess(BaiDuAd.getBiddingWinMap(bidding), new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> resultMap) {

                }
            });
        }
    }



    /**
     * Runs when the winning ad is exposed; the two values are read later by the deferred loss
     * report.
     */
    @Override
    public void notifyHighestBiddingExpose() {
        isShow = 1;//1.新品宣传素材被曝光
        isClick = 0;//0.未点击
    }

    @Override
    public void notifyHighestBiddingClick() {
        isClick = 1;//1.新品宣传素材被点击
        sendLossBidding();
    }

    @Override
    protected boolean notifyLossBidding() {
        // Without an ad nothing can be reported, and false is returned.
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        // With no known winner, the loss is sent at once with a null winner and the current isShow
        // and isClick.
        if (highestBidding == null) {
            ad.biddingFail(BaiDuAd.getBiddingLossMap(null, biddingLossType, isShow, isClick), new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> resultMap) {

                }
            });
        } else {
            // Otherwise the report waits up to 30000 ms so it can carry the winner's exposure and
            // click. For example, a winner exposed and clicked after 5 s yields isShow 1 and
            // isClick 1, sent at the click, and the timer is cancelled. If creating the executor
            // throws, only a click, a forced notice or destroy sends the report.
            isBiddingLoss.set(true);
            try {
                lossScheduler = Executors.newSingleThreadScheduledExecutor();
                if (!lossScheduler.isShutdown()) {
                    lossScheduledFuture = lossScheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            sendLossBidding();
                        }
                    }, 30000, TimeUnit.MILLISECONDS);
                }
            } catch (Throwable ignored) {
            }
        }
        return true;
    }

    @Override
    protected void forceNotifyLossBidding() {
        sendLossBidding();
    }

    private void sendLossBidding() {
        // Acts only after a deferred loss; the cleanup below runs on every such call, so calls
        // after the first send find nothing left to cancel.
        if (isBiddingLoss.get()) {
            if (ad != null && highestBidding != null && isUnSendLossBidding.getAndSet(false)) {
                ad.biddingFail(BaiDuAd.getBiddingLossMap(highestBidding, biddingLossType, isShow, isClick), new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> resultMap) {

                    }
                });
            }
            // cancel(false) does not interrupt, which matters when this call is the timer task
            // itself; the executor is then shut down and both fields are cleared.
            try {
                if (this.lossScheduledFuture != null) {
                    this.lossScheduledFuture.cancel(false);
                }
            } catch (Throwable ignored) {
            }
            this.lossScheduledFuture = null;
            try {
                if (this.lossScheduler != null) {
                    this.lossScheduler.shutdown();
                }
            } catch (Throwable ignored) {
            }
            this.lossScheduler = null;
        }
    }

    @Override
    protected boolean needDelayNotifyBidding() {
        return true;
    }

    /**
     * Sends any pending loss report before releasing the request.
     */
    public void destroy() {
        sendLossBidding();
        if (adRequest != null) adRequest.destroy();
    }

}
