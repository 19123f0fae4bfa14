/*
 * Wraps a Baidu splash ad as one bidder. It loads a splash with a timeout from getTimeout or
 * adopts a cached request, and forwards load, error, cache-failure, exposure, click and close
 * events to the base class. Both paths install one listener, whose load callback reaches
 * loadAdSuccess; that method records the request id and, in bidding mode, passes the eCPM level as
 * the bid. show puts the splash into a cleared container. A loss against a known winner is held
 * for up to 30 s so the report can include the winner's exposure and click, and it is sent at most
 * once.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.SplashAd;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.BaiDuAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.BdSplashAdRequest;
import com.fenvatix.model.ad.request.OnBdSplashAdListener;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BdSplashAdBidding extends SplashAdBidding {

    private SplashAd ad;
    /**
     * Becomes true only when notifyLossBidding defers a loss against a known winner;
     * sendLossBidding ignores every call before that.
     */
    private final AtomicBoolean isBiddingLoss = new AtomicBoolean();
    /**
     * Consumed by getAndSet in sendLossBidding so the timer, a winner click, a forced notice and
     * destroy together send one report.
     */
    private final AtomicBoolean isUnSendLossBidding = new AtomicBoolean(true);
    /**
     * Timer task and executor for the deferred report; cleared after sendLossBidding runs.
     */
    private ScheduledFuture<?> lossScheduledFuture;
    private ScheduledExecutorService lossScheduler;
    /**
     * Exposure state sent in the loss report; becomes 1 when the winner is exposed.
     */
    private int isShow = 2;//1：新品宣传素材被曝光。2：胜者已经被竞价，但未被曝光。3：竞胜失败。4：未进行竞价。
    /**
     * Click state sent in the loss report: 0 after winner exposure, 1 after a winner click.
     */
    private int isClick = 2;//0：未点击。1：新品宣传素材被点击。2：胜者已经被竞价，但未被点击。3：竞胜失败。4：未进行竞价。

    public BdSplashAdBidding(BiddingAdCachedManager cachedManager, AdBiddingSlot slot, AdSlot adSlot) {
        super(cachedManager, slot, adSlot);
        // Splash bids are tagged as vertical video material.
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof BdSplashAdRequest) {
            BdSplashAdRequest splashAdRequest = (BdSplashAdRequest) adRequest;
            SplashAd ad = splashAdRequest.getAd();
            if (ad != null) {
                this.adRequest = splashAdRequest;
                initAdListener(splashAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity context, AdBidding bidding, long timeout) {
        // getTimeout derives the splash load timeout from the bidding timeout; the listener is set
        // before loadAd so callbacks reach this bidding.
        BdSplashAdRequest splashAdRequest = new BdSplashAdRequest(adCacheKey, adSlot.SlotId, getTimeout(timeout));
        adRequest = splashAdRequest;
        initAdListener(splashAdRequest);
        // Kept at once and later replaced by the ad that onLoad or onError delivers.
        ad = splashAdRequest.loadAd(context);
    }

    private void initAdListener(final BdSplashAdRequest splashAdRequest) {
        splashAdRequest.setOnAdListener(new OnBdSplashAdListener() {
            @Override
            public void onCacheFailed() {
                // A failed material cache invalidates the bidding and, in bidding mode, records a
                // data-error loss. A show error is raised only if show was already requested; no
                // load failure is reported here.
                isValid = false;
                if(adSlot.BiddingType == 1)
                    setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                if (isShowCalled.get())
                    callAdShowError(3030002, "缓存数据失败");
            }

            @Override
            public void onCacheSuccess() {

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
            public void onExpose() {
                callAdExpose();
            }

            @Override
            public void onError(final String message, final SplashAd ad) {

                // Runs on the load thread: stores the ad, maps the message to a code, derives the
                // loss reason in bidding mode, reports the load failure, and adds a show error if
                // show was already called.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        BdSplashAdBidding.this.ad = ad;
                        int code = BaiDuAd.getErrorCode(message);
                        if (adSlot.BiddingType == 1)
                            setBiddingLossType(BaiDuAd.getBiddingLossReason(code));
                        callLoadAdFail(code, message);
                        if (isShowCalled.get()) callAdShowError(code, message);
                    }
                });
            }

            @Override
            public void onLoad(final SplashAd ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ad);
                    }
                });
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * Keeps the ad and copies request_id when the SDK has one. BiddingType 0 reports success with
     * no price; other types pass the eCPM level as the bid.
     */
    private void loadAdSuccess(SplashAd ad) {
        this.ad = ad;
        Object adRequestObj = ad.getAdDataForKey("request_id");
        if (adRequestObj != null)
            this.adRequestId = adRequestObj.toString();
        if (this.adSlot.BiddingType == 0)
            callLoadAdSuccess();
        else {
            callLoadAdSuccess(this.ad.getECPMLevel());
        }
    }

    @Override
    public boolean show(ViewGroup container) {
        // super.show runs first, even when no ad is held; a null ad then gives a show error and
        // false.
        super.show(container);
        if(ad == null) {
            callAdShowError(200000, "展示失败，广告为空");
            return false;
        }
        // Existing children are removed so the splash is the only view in the container.
        container.removeAllViews();
        ad.show(container);
        return true;
    }

    @Override
    public boolean isValid() {
        // Requires the base flag, a valid request and an ad; onCacheFailed clears the base flag.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding bidding) {
        // The win map is sent only in bidding mode with an ad; the SDK's answer is not used.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            ad.biddingSuccess(BaiDuAd.getBiddingWinMap(bidding), new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> resultMap) {

                }
            });
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // No ad means no report and a false result.
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        // Without a known winner the loss goes out now with a null winner.
        if (highestBidding == null) {
            ad.biddingFail(BaiDuAd.getBiddingLossMap(null, biddingLossType, isShow, isClick), new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> resultMap) {

                }
            });
        } else {
            // With a winner, the report is deferred up to 30000 ms; a winner click or destroy
            // sends it sooner, with the isShow and isClick values current at that moment.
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

    /**
     * Marks the winner as exposed and not yet clicked, for the deferred report.
     */
    @Override
    public void notifyHighestBiddingExpose() {
        isShow = 1;//1.新品宣传素材被曝光
        isClick = 0;//0.未点击
    }

    /**
     * A winner click makes the report final, so it is sent now.
     */
    @Override
    public void notifyHighestBiddingClick() {
        isClick = 1;//1.新品宣传素材被点击
        sendLossBidding();
    }

    private void sendLossBidding(){
        // Sends the detailed loss once, then tears down the timer on every call after a deferred
        // loss.
        if (isBiddingLoss.get()) {
            if (ad != null && highestBidding != null && isUnSendLossBidding.getAndSet(false)) {
                ad.biddingFail(BaiDuAd.getBiddingLossMap(highestBidding, biddingLossType, isShow, isClick), new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> resultMap) {

                    }
                });
            }
            // cancel(false) avoids interrupting the timer thread when this runs as the timer task;
            // the executor is shut down and both fields reset.
            try {
                if(this.lossScheduledFuture!=null){
                    this.lossScheduledFuture.cancel(false);
                }
            }catch (Throwable ignored){
            }
            this.lossScheduledFuture = null;
            try {
                if(this.lossScheduler!=null){
                    this.lossScheduler.shutdown();
                }
            }catch (Throwable ignored){
            }
            this.lossScheduler = null;
        }
    }

    @Override
    public void destroy() {
        sendLossBidding();
        if (adRequest != null) adRequest.destroy();
    }

    @Override
    protected boolean needDelayNotifyBidding() {
        return true;
    }
}
