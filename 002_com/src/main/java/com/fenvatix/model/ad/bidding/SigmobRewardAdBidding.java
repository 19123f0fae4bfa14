/*
 * Wraps one Sigmob rewarded video as a bidder, tracking both loading and video caching. A cached
 * request or a new request sets the ad and installs one listener that carries the load, cache,
 * show, reward, click and close events onto base class callbacks. Cache results come either from
 * the cached request's flags or from the listener's video-cached and cache-failure events.
 * directShowAd only starts playback, and every later event arrives through that same listener. Win
 * and loss notices carry maps built by SigmobAd.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.SigmobAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.OnSigmobRewardAdListener;
import com.fenvatix.model.ad.request.SigmobRewardAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

/**
 * 【Sigmob】激励视频广告的竞价实现类
 */
public class SigmobRewardAdBidding extends RewardAdBidding {

    /**
     * Besides loadAdSuccess, loadBiddingAd also sets this from the value returned by loadAd, so it
     * can be non-null before any load callback has run.
     */
    private WindRewardVideoAd ad;

    public SigmobRewardAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot);
    }

    /**
     * Accepts only a SigmobRewardAdRequest that holds an ad. The cache state is reported here only
     * when the request is no longer caching. Otherwise the listener, now pointed at this instance,
     * reports it when caching ends.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof SigmobRewardAdRequest) {
            SigmobRewardAdRequest request = (SigmobRewardAdRequest) adRequest;
            WindRewardVideoAd ad = request.getAd();
            if (ad != null) {
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ad);
                if (!request.isCaching) {
                    callAdCache(request.isCached);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The listener is set before loadAd. The ad returned by loadAd is kept at once, while success
     * is reported later by the listener.
     */
    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingStartTime) {
        SigmobRewardAdRequest request = new SigmobRewardAdRequest(adCacheKey, adSlot.SlotId);
        this.adRequest = request;
        initAdListener(request);
        ad = request.loadAd();
    }

    private void initAdListener(SigmobRewardAdRequest request) {
        request.setOnAdListener(new OnSigmobRewardAdListener() {
            @Override
            public void onLoad(final WindRewardVideoAd ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ad);
                    }
                });
            }

            // Sets the loss type to NO_AD in bidding slots and fails the load with a fixed code
            // and message. If show was already called, the same error is also sent as a show
            // error.
            @Override
            public void onError(WindRewardVideoAd ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(BiddingLossType.NO_AD);
                        }
                        callLoadAdFail(600100, "广告加载失败");
                        if (isShowCalled.get()) {
                            callAdShowError(600100, "广告加载失败");
                        }
                    }
                });
            }

            // Reports the cache directly on the thread that delivers the callback, without moving
            // to the load thread.
            @Override
            public void onVideoCached() {
                callAdCache(true);
            }

            @Override
            public void onVideoCacheFail(final WindAdError windAdError) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(SigmobAd.getBiddingLossReason(windAdError.getErrorCode()));
                        }
                        // Before the load was reported this fails it; afterwards it only ends the
                        // caching, which releases a parked show with an error.
                        callLoadAdFail(windAdError.getErrorCode(), windAdError.getMessage());
                    }
                });
            }

            @Override
            public void onExpose() {
                callAdExpose();
            }

            @Override
            public void onVideoComplete() {
            }

            // Passes the SDK's reward flag on unchanged.
            @Override
            public void onReward(boolean b) {
                callAdReward(b);
            }

            @Override
            public void onShowError(WindAdError windAdError) {
                callAdShowError(windAdError.getErrorCode(), windAdError.getMessage());
            }

            @Override
            public void onClick() {
                callAdClick();
            }

            @Override
            public void onClose() {
                callAdClose();
            }
        });
    }

    /**
     * BiddingType 0 reports success without a price. Any other type passes the SDK's ecpm
     * unchanged.
     */
    private void loadAdSuccess(WindRewardVideoAd ad) {
        this.ad = ad;
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getEcpm());
        }
    }

    /**
     * With no ad it reports error 600100 and returns false. Otherwise it starts playback, and
     * exposure, reward, click, close and show errors arrive through the request listener.
     */
    @Override
    protected boolean directShowAd(Activity activity) {
        if (ad == null) {
            callAdShowError(600100, "展示失败，广告为空");
            return false;
        }
        ad.show(activity);
        return true;
    }

    /**
     * Needs the base checks to pass, a valid request, and an ad.
     */
    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    /**
     * Sent only for BiddingType 1 slots that hold an ad, with a map built from this bidder and the
     * highest losing bidder.
     */
    @Override
    public void notifyWinBidding(AdBidding highestLossBidding) {
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            ad.sendWinNotificationWithInfo(SigmobAd.getBiddingWinMap(this, highestLossBidding));
        }
    }

    /**
     * Returns false when no ad is held. Otherwise it marks the load as reported and sends the
     * highest bid and the loss type.
     */
    @Override
    protected boolean notifyLossBidding() {
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        ad.sendLossNotificationWithInfo(SigmobAd.getBiddingLossMap(highestBidding, biddingLossType));
        return true;
    }

    /**
     * Releases the request if one was set.
     */
    @Override
    public void destroy() {
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
