/*
 * Wraps a Baidu template-rendered native ad for a bidding flow. It loads a request or reuses a
 * cached one, records the first response's metadata and price level, renders it, and forwards
 * click, expose, close and render results to the base-class callbacks. SDK load callbacks go
 * through runOnLoadThread before they touch the shared ad field. When a highest bidding exists,
 * the loss report is deferred: notifyLossBidding arms a 30-second timer. The report is sent by
 * whichever comes first of the timer, a click on the winner, forceNotifyLossBidding or destroy,
 * and isUnSendLossBidding keeps it to one send.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressAdData;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.fenvatix.MainApplication;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.BaiDuAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.BdExpressAdRequest;
import com.fenvatix.validation.Validation;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 百度模版渲染广告
 */
public class BdExpressAdBidding extends ExpressAdBidding {

    /**
     * The first response from the latest load or cache hit. The failure callbacks also overwrite
     * it with whatever response the SDK passes, which may be null.
     */
    private ExpressResponse ad;
    /**
     * Set only when a deferred loss report has been armed; until then sendLossBidding does nothing
     * at all.
     */
    private final AtomicBoolean isBiddingLoss = new AtomicBoolean();
    /**
     * Cleared by getAndSet in sendLossBidding, so the loss report that names the winner is sent at
     * most once.
     */
    private final AtomicBoolean isUnSendLossBidding = new AtomicBoolean(true);
    /**
     * Exposure flag sent in the loss map; it starts at 2 and changes only in
     * notifyHighestBiddingExpose.
     */
    private int isShow = 2;
    /**
     * Click flag sent in the loss map; it starts at 2 and changes only in the notifyHighestBidding
     * methods.
     */
    private int isClick = 2;
    /**
     * Created each time a deferred report is armed; sendLossBidding cancels the task, shuts down
     * the scheduler and nulls both fields.
     */
    private ScheduledExecutorService lossScheduler;
    private ScheduledFuture<?> lossScheduledFuture;

    public BdExpressAdBidding(BiddingAdCachedManager biddingAdCache, AdBiddingSlot slot, AdSlot adSlot) {
        super(biddingAdCache, slot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest request) {
        // Only a BdExpressAdRequest whose first response passes the readiness check is adopted.
        // Its listener is re-attached so later SDK callbacks land on this instance, and success is
        // reported at once. Otherwise false is returned and nothing changes.
        if (request instanceof BdExpressAdRequest) {
            BdExpressAdRequest adRequest = (BdExpressAdRequest) request;
            List<ExpressResponse> content = adRequest.getAd();
            if (content != null && !content.isEmpty()) {
                ExpressResponse ad = content.get(0);
                if (isValid(ad)) {
                    this.adRequest = adRequest;
                    initAdListener(adRequest);
                    loadAdSuccess(ad);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding bidding, long timeout) {
        // The listener is set before loadAd, so a fast SDK callback cannot be lost.
        BdExpressAdRequest request = new BdExpressAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(BdExpressAdRequest request) {
        request.setOnAdListener(new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNoAd(final int errCode, final String errStr, final ExpressResponse expressResponse) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ad = expressResponse;
                        // When BiddingType is 1, the SDK error code becomes the loss reason later
                        // placed in the loss map. If render was already requested, a show error is
                        // also raised, because no ad will arrive for it.
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(BaiDuAd.getBiddingLossReason(errCode));
                        }
                        callLoadAdFail(errCode, errStr);
                        if (isRenderCalled.get()) {
                            callAdShowError(errCode, errStr);
                        }
                    }
                });
            }

            @Override
            public void onNativeLoad(final List<ExpressResponse> expressResponses) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list counts as a load failure with a fixed code; only
                        // the first response is used.
                        if (expressResponses != null && !expressResponses.isEmpty()) {
                            loadAdSuccess(expressResponses.get(0));
                        } else {
                            callLoadAdFail(200000, "广告请求成功，但返回结果是空");
                        }
                    }
                });
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onNativeFail(final int errCode, final String errStr, final ExpressResponse expressResponse) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ad = expressResponse;
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(BaiDuAd.getBiddingLossReason(errCode));
                        }
                        callLoadAdFail(errCode, errStr);
                        if (isRenderCalled.get()) {
                            callAdShowError(errCode, errStr);
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(ExpressResponse ad) {
        this.ad = ad;
        // request_id is optional. If it is absent, adRequestId keeps its earlier value.
        Object requestId = ad.getAdDataForKey("request_id");
        if (requestId != null) {
            adRequestId = requestId.toString();
        }
        ExpressAdData adData = ad.getAdData();
        if (adData != null) {
            appPackage = adData.getAppPackage();
            adTitle = adData.getTitle();
            // The title falls back to the description. The material URL tries video, then image,
            // then the first multi-picture URL, then the icon. Example: no video, a blank image
            // and two multi-pictures give the first multi-picture URL. The icon is used only when
            // the multi-picture list is null or empty.
            if (Validation.isBlank(adTitle)) {
                adTitle = adData.getDesc();
            }
            adMaterialUrl = adData.getVideoUrl();
            if (Validation.isBlank(adMaterialUrl)) {
                adMaterialUrl = adData.getImageUrl();
                if (Validation.isBlank(adMaterialUrl)) {
                    List<String> urls = adData.getMultiPicUrls();
                    if (urls != null && !urls.isEmpty()) {
                        adMaterialUrl = urls.get(0);
                    } else {
                        adMaterialUrl = adData.getIconUrl();
                    }
                }
            }
        }

        // Maps SDK style codes to material categories as listed. Any code not listed, such as 40,
        // becomes Other.
        switch (ad.getStyleType()) {
            case 28:
            case 29:
            case 30:
            case 33:
            case 34:
                biddingMaterialType = BiddingMaterialType.HorizontalImage;
                break;
            case 35:
            case 36:
                biddingMaterialType = BiddingMaterialType.ThreeImage;
                break;
            case 37:
                biddingMaterialType = BiddingMaterialType.HorizontalVideo;
                break;
            case 41:
                biddingMaterialType = BiddingMaterialType.VerticalVideo;
                break;
            default:
                biddingMaterialType = BiddingMaterialType.Other;
                break;
        }

        // BiddingType 0 reports success without a price; any other value passes the response's
        // ECPM level.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPMLevel());
        }
    }

    @Override
    public void render(Activity activity) {
        super.render(activity);
        // With no loaded ad, rendering fails immediately and no listeners are attached.
        if (ad == null) {
            callAdRenderFail(200000, "渲染失败，广告为空");
        } else {
            // The listeners are attached before bindInteractionActivity and render, so the render
            // outcome and later events reach the base callbacks.
            ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                @Override
                public void onAdClick() {
                    callAdClick();
                }

                @Override
                public void onAdExposed() {
                    callAdExpose();
                }

                @Override
                public void onAdUnionClick() {
                }

                @Override
                public void onAdRenderSuccess(View view, float width, float height) {
                    // A success callback with a null view is still reported as a render failure,
                    // with code 4.
                    if (view == null) {
                        callAdRenderFail(4, "渲染失败，视图为空");
                    } else {
                        callAdRenderSuccess(view);
                    }
                }

                @Override
                public void onAdRenderFail(View view, String errStr, int errCode) {
                    callAdRenderFail(errCode, errStr);
                }
            });
            ad.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                @Override
                public void onDislikeWindowShow() {

                }

                @Override
                public void onDislikeItemClick(String s) {
                    // Picking a dislike item closes the ad, the same as the close listener below.
                    callAdClose();
                }

                @Override
                public void onDislikeWindowClose() {

                }
            });
            ad.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                @Override
                public void onAdClose(ExpressResponse expressResponse) {
                    callAdClose();
                }
            });
            ad.bindInteractionActivity(activity);
            ad.render();

        }
    }

    private boolean isValid(ExpressResponse ad) {
        // Readiness is checked against the application context, not against the activity.
        return ad != null && ad.isReady(MainApplication.getApplication());
    }

    @Override
    public boolean isValid() {
        // All four conditions must hold. A failure callback that set ad to null makes this false.
        return super.isValid() && adRequest != null && adRequest.isValid() && isValid(ad);
    }

    @Override
    public void notifyWinBidding(AdBidding winner) {
        // The win is reported only when BiddingType is 1 and an ad exists. The SDK's result
        // callback is ignored.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            ad.biddingSuccess(BaiDuAd.getBiddingWinMap(winner), new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String biddingResultInfo, HashMap<String, Object> biddingResultData) {
                }
            });
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false only when there is no ad. Unlike the win report, BiddingType is not
        // checked here.
        if (ad == null) {
            return false;
        } else {
            adLoadInfo.isReport = true;
            if (highestBidding == null) {
                // With no highest bidding, the loss goes out at once with a null winner.
                // isBiddingLoss stays false, so later sendLossBidding calls do nothing.
                ad.biddingFail(BaiDuAd.getBiddingLossMap(null, biddingLossType, isShow, isClick), new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean s, String biddingResultInfo, HashMap<String, Object> hashMap) {
                    }
                });
            } else {
                isBiddingLoss.set(true);
                // Failures while creating or scheduling are swallowed. isBiddingLoss is already
                // true, so a click, forceNotifyLossBidding or destroy can still send the report.
                try {
                    lossScheduler = Executors.newSingleThreadScheduledExecutor();
                    if (!lossScheduler.isShutdown()) {
                        lossScheduledFuture = lossScheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                sendLossBidding();
                            }
                        }, 30000L, TimeUnit.MILLISECONDS);
                    }
                } catch (Throwable t) {
                }
            }
        }
        return true;
    }

    @Override
    protected void forceNotifyLossBidding() {
        // Sends the armed report now instead of waiting for the timer; it does nothing if no
        // report was armed.
        sendLossBidding();
    }

    @Override
    public void notifyHighestBiddingExpose() {
        // Marks the winner as shown but not clicked. If a click came first, its report has already
        // been sent, so this later value is never reported.
        isShow = 1;
        isClick = 0;
    }

    @Override
    public void notifyHighestBiddingClick() {
        // A click on the winner is final, so the report goes out immediately with isClick set to
        // 1.
        isClick = 1;
        sendLossBidding();
    }

    private void sendLossBidding() {
        if (isBiddingLoss.get()) {
            // The send happens at most once. Once a report is armed, the cleanup below runs on
            // every call, even when the send is skipped.
            if (ad != null && highestBidding != null && isUnSendLossBidding.getAndSet(false)) {
                ad.biddingFail(BaiDuAd.getBiddingLossMap(highestBidding, biddingLossType, isShow, isClick), new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean success, String winerPrice, HashMap<String, Object> winnerPriceNameEnum) {

                    }
                });
            }
            try {
                if (lossScheduledFuture != null) {
                    // Cancelling with false does not interrupt a task that is already running.
                    // This matters when the timer task itself is the caller.
                    lossScheduledFuture.cancel(false);
                }
            } catch (Throwable t) {
            }
            lossScheduledFuture = null;
            try {
                if (lossScheduler != null) {
                    // shutdown lets the current task finish and stops the single thread from being
                    // kept alive.
                    lossScheduler.shutdown();
                }
            } catch (Throwable t) {
            }
            lossScheduler = null;
        }
    }

    @Override
    public void destroy() {
        // Any pending loss report is sent before the request is released, because it depends on ad
        // and highestBidding.
        sendLossBidding();
        if (adRequest != null) {
            adRequest.destroy();
        }
    }

    @Override
    protected boolean needDelayNotifyBidding() {
        // Always true, which matches notifyLossBidding holding back the report until the winner's
        // exposure or click is known.
        return true;
    }
}
