/*
 * Wraps a Baidu mobads express banner for the bidding flow. A BdBannerAdRequest is either taken
 * from the cache or loaded fresh, and its callbacks feed loadAdSuccess or the failure path. render
 * later binds the loaded ExpressResponse to an activity and relays its click, exposure, render and
 * close events to the banner listener. A win is reported only when BiddingType is 1. A loss
 * against a known winner is held for up to 30 seconds so that the winner's exposure and click can
 * be included. sendLossBidding ends that delay and is reached from the timer, a winner click,
 * forceNotifyLossBidding or destroy.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressAdData;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.BaiDuAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.BdBannerAdRequest;
import com.fenvatix.model.ad.request.OnBdBannerAdListener;
import com.fenvatix.validation.Validation;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BdBannerAdBidding extends BannerAdBidding {
    // 当前已经loss
    private final AtomicBoolean isBiddingLoss = new AtomicBoolean();
    // 未发送loss竞价通知
    private final AtomicBoolean isUnSendLossBidding = new AtomicBoolean(true);
    // 广告信息
    private ExpressResponse ad;
    // 是否展示(1:广告展示，0:广告不展示，2:不填)
    private int isShow = 2;
    // 是否点击(1:广告点击，0:广告不点击，2:不填)
    private int isClick = 2;

    private ScheduledExecutorService lossScheduler;
    private ScheduledFuture<?> lossScheduledFuture;

    public BdBannerAdBidding(BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot,
                             AdSlot adSlot) {
        super(biddingAdCachedManager, adBiddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // A cached request is reused only if it is a Baidu banner request that already holds a
        // loaded response. The listener is rebound to this instance before success is reported;
        // anything else returns false.
        if (adRequest instanceof BdBannerAdRequest) {
            BdBannerAdRequest bdBannerRequest = (BdBannerAdRequest) adRequest;
            ExpressResponse ad = bdBannerRequest.getAd();
            if (ad != null) {
                this.adRequest = bdBannerRequest;
                initAdListener(bdBannerRequest);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding dataBidding, long loadStartTime) {
        // The listener is attached before loadAd so that every callback of the request reaches
        // this instance.
        BdBannerAdRequest bdBannerAdRequest = new BdBannerAdRequest(this.adCacheKey, this.adSlot.SlotId);
        this.adRequest = bdBannerAdRequest;
        initAdListener(bdBannerAdRequest);
        bdBannerAdRequest.loadAd();
    }

    private void initAdListener(BdBannerAdRequest bdBannerAdRequest) {
        bdBannerAdRequest.setOnAdListener(new OnBdBannerAdListener() {
            @Override
            public void onError(final int errorCode, final String errorMsg, final ExpressResponse expressResponse) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response delivered with the error is kept even if it is null; when
                        // it is non-null, notifyLossBidding can still report against it.
                        BdBannerAdBidding.this.ad = expressResponse;
                        if (BdBannerAdBidding.this.adSlot.BiddingType == 1) {
                            BdBannerAdBidding.this.setBiddingLossType(BaiDuAd.getBiddingLossReason(errorCode));
                        }
                        callLoadAdFail(errorCode, errorMsg);
                        // If render was already requested, the failure is also delivered as a show
                        // error, which BannerAdBidding passes on at most once.
                        if (BdBannerAdBidding.this.isRenderCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(final ExpressResponse expressResponse) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(expressResponse);
                    }
                });
            }
        });
    }

    private void loadAdSuccess(ExpressResponse expressResponse) {
        this.ad = expressResponse;
        Object adDataForKey = expressResponse.getAdDataForKey("request_id");
        if (adDataForKey != null) {
            this.adRequestId = adDataForKey.toString();
        }
        ExpressAdData adData = expressResponse.getAdData();
        if (adData != null) {
            this.appPackage = adData.getAppPackage();
            this.adTitle = adData.getTitle();
            if (Validation.isBlank(this.adTitle)) {
                this.adTitle = adData.getDesc();
            }
            // The material URL falls back in this order: video, image, the first entry of the
            // multi-picture list, then the icon. Each step is taken only when the previous one is
            // blank, or when the list is null or empty.
            this.adMaterialUrl = adData.getVideoUrl();
            if (Validation.isBlank(this.adMaterialUrl)) {
                this.adMaterialUrl = adData.getImageUrl();
                if (Validation.isBlank(this.adMaterialUrl)) {
                    List<String> multiPicUrls = adData.getMultiPicUrls();
                    if (multiPicUrls != null && !multiPicUrls.isEmpty()) {
                        this.adMaterialUrl = multiPicUrls.get(0);
                    } else {
                        this.adMaterialUrl = adData.getIconUrl();
                    }
                }
            }
        }
        // BiddingType 0 reports success without a price; any other value passes the response's
        // ECPM level.
        if (this.adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(expressResponse.getECPMLevel());
        }
    }

    @Override
    public void render(Activity activity) {
        super.render(activity);
        // With no response, render fails at once with code 200000 and nothing is bound.
        if (this.ad == null) {
            callAdRenderFail(200000, "渲染失败，广告为空");
            return;
        }
        // All listeners are set before bindInteractionActivity and render, so events raised by the
        // response reach this bidding.
        this.ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            public void onAdUnionClick() {
            }

            public void onAdClick() {
                BdBannerAdBidding.this.callAdClick();
            }

            public void onAdRenderFail(View view, String errorMsg, int errorCode) {
                BdBannerAdBidding.this.callAdRenderFail(errorCode, errorMsg);
            }

            public void onAdExposed() {
                BdBannerAdBidding.this.callAdExpose();
            }

            public void onAdRenderSuccess(View view, float width, float height) {
                if (view == null) {
                    BdBannerAdBidding.this.callAdRenderFail(4, "渲染失败，视图为空");
                } else {
                    BdBannerAdBidding.this.callAdRenderSuccess(view);
                }
            }
        });
        this.ad.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            public void onDislikeWindowShow() {
            }

            public void onDislikeWindowClose() {
            }

            public void onDislikeItemClick(String reason) {
                BdBannerAdBidding.this.callAdClose();
            }
        });
        this.ad.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
            @Override
            public void onAdClose(ExpressResponse expressResponse) {
                BdBannerAdBidding.this.callAdClose();
            }
        });
        this.ad.bindInteractionActivity(activity);
        this.ad.render();
    }

    @Override
    public boolean isValid() {
        // Valid only if the base checks pass, the request is still valid and a response is loaded;
        // after an error with a null response this is false.
        return super.isValid()
            && this.adRequest != null
            && this.adRequest.isValid()
            && this.ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding adBidding) {
        // A win is reported only for BiddingType 1 with a loaded response, and isReport is set
        // before the call.
        if (this.adSlot.BiddingType == 1 && this.ad != null) {
            this.adLoadInfo.isReport = true;
            this.ad.biddingSuccess(BaiDuAd.getBiddingWinMap(adBidding), new BiddingListener() {
                public void onBiddingResult(boolean success, String message, HashMap<String, Object> hashMap) {
                }
            });
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        if (this.ad == null) {
            return false;
        }
        this.adLoadInfo.isReport = true;
        // With no known winner, the loss is reported at once and isBiddingLoss stays false, so
        // later sendLossBidding calls send nothing. With a winner, the report is deferred by 30000
        // ms. If the winner is clicked first, the report goes out early with isShow 1 and isClick
        // 1. Otherwise the timer sends whatever was recorded, for example isShow 1 and isClick 0,
        // or 2 and 2 if nothing was reported.
        if (this.highestBidding == null) {
            this.ad.biddingFail(BaiDuAd.getBiddingLossMap(null, this.biddingLossType, this.isShow, this.isClick), new BiddingListener() {
                public void onBiddingResult(boolean success, String message, HashMap<String, Object> hashMap) {
                }
            });
        } else {
            this.isBiddingLoss.set(true);
            try {
                ScheduledExecutorService singleThreadScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
                this.lossScheduler = singleThreadScheduledExecutor;
                if (!singleThreadScheduledExecutor.isShutdown()) {
                    this.lossScheduledFuture = singleThreadScheduledExecutor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            sendLossBidding();
                        }
                    }, 30000L, TimeUnit.MILLISECONDS);
                }
            } catch (Throwable e) {
                // ignored
            }
        }
        return true;
    }

    @Override
    protected void forceNotifyLossBidding() {
        sendLossBidding();
    }

    @Override
    public void notifyHighestBiddingExpose() {
        this.isShow = 1;
        this.isClick = 0;
    }

    @Override
    public void notifyHighestBiddingClick() {
        this.isClick = 1;
        sendLossBidding();
    }

    private void sendLossBidding() {
        // Does nothing unless a loss was deferred. The getAndSet on isUnSendLossBidding lets only
        // the first caller with a response and a winner send the report, whether that caller is
        // the timer, a click or destroy. Each call past this check still cancels the pending timer
        // and shuts down its executor.
        if (this.isBiddingLoss.get()) {
            if (this.ad != null && this.highestBidding != null
                && this.isUnSendLossBidding.getAndSet(false)) {
                this.ad.biddingFail(BaiDuAd.getBiddingLossMap(this.highestBidding, this.biddingLossType, this.isShow, this.isClick), new BiddingListener() {
                    public void onBiddingResult(boolean success, String message, HashMap<String, Object> hashMap) {
                    }
                });
            }
            try {
                if (this.lossScheduledFuture != null) {
                    // cancel(false) does not interrupt a task that is already running, which is
                    // the case when the timer itself made this call.
                    this.lossScheduledFuture.cancel(false);
                }
            } catch (Throwable e) {
                // ignored
            }
            this.lossScheduledFuture = null;
            try {
                if (this.lossScheduler != null) {
                    this.lossScheduler.shutdown();
                }
            } catch (Throwable e) {
                // ignored
            }
            this.lossScheduler = null;
        }
    }

    @Override
    public void destroy() {
        // A pending loss report is flushed before the request is destroyed.
        sendLossBidding();
        if (this.adRequest != null) {
            this.adRequest.destroy();
        }
    }

    @Override
    protected boolean needDelayNotifyBidding() {
        return true;
    }
}
