/*
 * Loads, caches and shows a Huawei splash ad as one bidder in an ad auction, filling the hooks of
 * SplashAdBidding. The ad comes either from a cached HwSplashAdRequest through setCachedAdRequest
 * or from a fresh request in loadBiddingAd. Both paths attach the same listener and end in
 * loadAdSuccess, which stores the ad and reports its price. A fresh load also arms a one-shot
 * timeout timer, which the listener's load and error callbacks cancel. show later takes the splash
 * view from the stored ad, and the win and loss notifications send the auction result back through
 * that same ad.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.HuaWeiAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.HwSplashAdRequest;
import com.fenvatix.model.ad.request.OnHwSplashAdListener;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.openalliance.ad.inter.PPSSplashAd;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.views.PPSSplashView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 华为开屏广告竞价
 */
public class HwSplashAdBidding extends SplashAdBidding {

    public HwSplashAdBidding(BiddingAdCachedManager biddingManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(biddingManager, biddingSlot, adSlot);
        // Every Huawei splash bid is labelled as vertical video material, whatever the loaded ad
        // actually holds.
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // Only a request of the Huawei splash type that already holds an ad is adopted; otherwise
        // false is returned and this bidder is left unchanged.
        if (adRequest instanceof HwSplashAdRequest) {
            HwSplashAdRequest request = (HwSplashAdRequest) adRequest;
            PPSSplashAd ad = request.getAd();
            if (ad != null) {
                this.adRequest = request;
                // The listener is attached before success is reported, so later show errors and
                // close events from the cached request reach this bidder.
                initAdListener(request);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding bidding, long timeout) {
        // Whether BiddingType equals 1 is passed to the request as its boolean flag, together with
        // the slot's trade timeout.
        HwSplashAdRequest request = new HwSplashAdRequest(adCacheKey, adSlot.SlotId, adSlot.BiddingType == 1, adSlot.TradeTimeout);
        adRequest = request;
        initAdListener(request);
        // The listener's onLoad and onError also assign ad, so the reference stored here may later
        // be replaced.
        ad = request.loadAd(activity);
        try {
            // The timer is armed only while isUnLoad still reports true after loadAd returns.
            if (isUnLoad.get()) {
                ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
                loadTimeoutScheduler = service;
                if (!service.isShutdown()) {
                    // The delay is at least 2000 ms. A getTimeout result of 1500 waits 2000 ms,
                    // and one of 3000 waits 3000 ms.
                    ScheduledFuture<?> future = service.schedule(new Runnable() {
                        @Override
                        public void run() {
                            runOnLoadThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The check is repeated on the load thread because onLoad or
                                    // onError may have run in between. In that case only the timer
                                    // is torn down.
                                    if (isUnLoad.get()) {
                                        if (adSlot.BiddingType == 1) {
                                            // In bidding mode the loss reason is recorded as a
                                            // timeout before the failure is reported.
                                            setBiddingLossType(BiddingLossType.TIME_OUT);
                                        }
                                        callLoadAdFail(-2, "加载时间超时");
                                    }
                                    stopLoadTimeoutScheduler();
                                }
                            });
                        }
                    }, Math.max(getTimeout(timeout), 2000), TimeUnit.MILLISECONDS);
                    // The future is kept so that stopLoadTimeoutScheduler can cancel the pending
                    // task.
                    loadTimeoutScheduledFuture = future;
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * This single-thread executor is used only for the load timeout and is null whenever no timer
     * is armed.
     */
    private ScheduledExecutorService loadTimeoutScheduler;
    private ScheduledFuture<?> loadTimeoutScheduledFuture;

    /**
     * Cancels the pending timeout without interrupting a running task, shuts the executor down and
     * nulls both fields. Calling it again with both fields null does nothing.
     */
    private void stopLoadTimeoutScheduler() {
        try {
            if (loadTimeoutScheduledFuture != null) {
                loadTimeoutScheduledFuture.cancel(false);
            }
        } catch (Throwable e) {
        }
        loadTimeoutScheduledFuture = null;
        try {
            if (loadTimeoutScheduler != null) {
                loadTimeoutScheduler.shutdown();
            }
        } catch (Throwable e) {
        }
        loadTimeoutScheduler = null;
    }

    /**
     * Routes the request's callbacks into the base class. Load results are moved onto the load
     * thread and stop the timer, while show errors and close events are forwarded directly.
     */
    private void initAdListener(HwSplashAdRequest adRequest) {
        adRequest.setOnAdListener(new OnHwSplashAdListener() {
            @Override
            public void onLoad(PPSSplashAd ppsSplashAd) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadTimeoutScheduler();
                        loadAdSuccess(ppsSplashAd);
                    }
                });
            }

            @Override
            public void onError(int errorCode, PPSSplashAd ppsSplashAd) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadTimeoutScheduler();
                        // Even on error the returned ad is stored, so notifyLossBidding can still
                        // report through it when it is non-null.
                        ad = ppsSplashAd;
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(HuaWeiAd.getBiddingLossReason(errorCode));
                        }
                        String errorMsg = HuaWeiAd.getErrorMsg(errorCode);
                        callLoadAdFail(errorCode, errorMsg);
                        // If show was already requested, the caller also receives a show error.
                        if (isShowCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onShowError(int errorCode) {
                callAdShowError(errorCode, HuaWeiAd.getErrorMsg(errorCode));
            }

            @Override
            public void onClose() {
                callAdClose();
            }
        });
    }

    private PPSSplashAd ad;

    /**
     * Stores the ad and reports success, attaching a price only when not in BiddingType 0 and the
     * ad carries a positive bid. The price is scaled by 100 and truncated, so 1.5 becomes 150 and
     * 0.999 becomes 99.
     */
    private void loadAdSuccess(PPSSplashAd ad) {
        this.ad = ad;
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            BiddingInfo biddingInfo = ad.getBiddingInfo();
            if (biddingInfo == null) {
                callLoadAdSuccess();
            } else {
                Float price = biddingInfo.getPrice();
                // A missing or non-positive price falls back to the success call without a price.
                if (price == null || price <= 0) {
                    callLoadAdSuccess();
                } else {
                    callLoadAdSuccess((int) (price * 100));
                }
            }
        }
    }

    @Override
    public boolean show(ViewGroup adContainer) {
        // The base show runs before any check, so it also runs when the ad is missing.
        super.show(adContainer);
        if (ad == null) {
            callAdShowError(494, "展示失败，广告为空");
            return false;
        }
        PPSSplashView splashView = ad.getSplashView();
        if (splashView == null) {
            callAdShowError(497, "渲染失败");
            return false;
        } else {
            this.splashView = splashView;
            splashView.setAdActionListener(new AdActionListener() {
                @Override
                public void onAdShowed() {
                    callAdExpose();
                }

                @Override
                public void onAdClick() {
                    callAdClick();
                }
            });
            // Any earlier content is removed so that the splash view fills the container alone.
            adContainer.removeAllViews();
            adContainer.addView(splashView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            // Called only after the view is attached and the action listener is set, so exposure
            // and click events are routed to the base callbacks.
            this.ad.showAd(false);

            return true;
        }
    }

    /**
     * Kept after show for pause, resume and destroy; it is null before show and after destroy.
     */
    private PPSSplashView splashView;

    @Override
    public boolean isValid() {
        // Valid only while the base check passes, the request is still valid and an ad is stored.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding secondBidding) {
        // Only bidding mode with a stored ad reports a win, and isReport records that a result was
        // sent. The report listeners ignore the outcome.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            ad.sendBiddingSuccess(HuaWeiAd.getBiddingWinMap(secondBidding), new ReportUrlListener() {
                @Override
                public void reportSuccess() {

                }

                @Override
                public void reportFailed(String reason, int errorCode) {

                }
            });
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false when there is no ad to report through. Otherwise it sends a loss built
        // from the highest rival bid and the recorded loss type, and returns true.
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        ad.sendBiddingFailed(HuaWeiAd.getBiddingLossMap(highestBidding, biddingLossType), new ReportUrlListener() {
            @Override
            public void reportSuccess() {

            }

            @Override
            public void reportFailed(String reason, int errorCode) {

            }
        });
        return true;
    }

    @Override
    public void resume() {
        super.resume();
        // Reads the isValid field rather than the method, and does nothing before show or after
        // destroy because splashView is then null.
        if (isValid) {
            PPSSplashView splashView = this.splashView;
            if (splashView != null) {
                splashView.resumeView();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (isValid) {
            PPSSplashView splashView = this.splashView;
            if (splashView != null) {
                splashView.pauseView();
            }
        }
    }

    @Override
    public void destroy() {
        // The valid flag is cleared only when a view was shown; the request is destroyed either
        // way.
        if (splashView != null) {
            isValid = false;
            splashView.destroyView();
            splashView = null;
        }
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
