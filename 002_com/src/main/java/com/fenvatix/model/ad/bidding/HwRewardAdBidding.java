/*
 * Wraps one Huawei rewarded video as a bidder. A cached request or a new request feeds
 * loadAdSuccess through one shared listener, and every successful load is followed by a cache
 * report to the base class. directShowAd plays the video and maps its status events, including the
 * reward, onto base class callbacks. Win and loss notices go through the ad's own bidding report
 * methods, using maps built by HuaWeiAd.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.HuaWeiAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.HwRewardAdRequest;
import com.fenvatix.model.ad.request.OnHwRewardAdListener;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

/**
 * 【华为广告】激励视频广告的竞价实现类. The video is cached once loaded.
 */
public class HwRewardAdBidding extends RewardAdBidding {

    /**
     * Set by loadAdSuccess. While it is null, directShowAd fails and isValid is false.
     */
    private IRewardAd ad;

    public HwRewardAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot);
    }

    /**
     * Accepts only a HwRewardAdRequest that already holds an ad. After the load is reported, the
     * request's own isCached flag is passed on, so an ad that is not yet cached reports false
     * here.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof HwRewardAdRequest) {
            HwRewardAdRequest request = (HwRewardAdRequest) adRequest;
            IRewardAd ad = request.getAd();
            if (ad != null) {
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ad);
                callAdCache(request.isCached);
                return true;
            }
        }
        return false;
    }

    /**
     * The third argument is true only for BiddingType 1 slots, and TradeTimeout is passed along.
     * The listener is set before loadAd.
     */
    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingStartTime) {
        HwRewardAdRequest request = new HwRewardAdRequest(adCacheKey, adSlot.SlotId, adSlot.BiddingType == 1, adSlot.TradeTimeout);
        this.adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(HwRewardAdRequest request) {
        request.setOnAdListener(new OnHwRewardAdListener() {
            // A new load is reported as successful and then as cached, both inside the same
            // load-thread task and in that order.
            @Override
            public void onLoad(final IRewardAd ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ad);
                        callAdCache(true);
                    }
                });
            }

            @Override
            public void onError(final int errorCode) {
                // In bidding slots the error code becomes the loss reason before the failure is
                // reported, so a later loss notice can use it.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(HuaWeiAd.getBiddingLossReason(errorCode));
                        }
                        callLoadAdFail(errorCode, HuaWeiAd.getErrorMsg(errorCode));
                    }
                });
            }
        });
    }

    /**
     * A positive price is scaled by 100 and truncated, so 2.5 becomes 250. A missing or
     * non-positive price, or BiddingType 0, reports success without a price.
     */
    private void loadAdSuccess(IRewardAd ad) {
        this.ad = ad;
        BiddingInfo biddingInfo = adSlot.BiddingType == 0 ? null : ad.getBiddingInfo();
        Float price = biddingInfo == null ? null : biddingInfo.getPrice();
        if (price == null || price <= 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess((int) (price * 100));
        }
    }

    /**
     * With no ad it reports error 494 and returns false. The completion event is ignored. Any
     * reward is reported as granted. Show errors keep only the error code and drop the extra
     * value.
     */
    @Override
    protected boolean directShowAd(Activity activity) {
        if (ad == null) {
            callAdShowError(494, "展示失败，广告为空");
            return false;
        }
        ad.show(activity, new IRewardAdStatusListener() {
            @Override
            public void onAdShown() {
                callAdExpose();
            }

            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onAdCompleted() {
            }

            @Override
            public void onAdClosed() {
                callAdClose();
            }

            @Override
            public void onAdError(int errorCode, int extra) {
                callAdShowError(errorCode, HuaWeiAd.getErrorMsg(errorCode));
            }

            @Override
            public void onRewarded() {
                callAdReward(true);
            }
        });
        return true;
    }

    /**
     * Needs the base checks to pass, a valid request, and a loaded ad.
     */
    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    /**
     * Sent only for BiddingType 1 slots that hold an ad, with the highest losing bidder. The
     * report callbacks ignore the result.
     */
    @Override
    public void notifyWinBidding(AdBidding highestLossBidding) {
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            ad.sendBiddingSuccess(HuaWeiAd.getBiddingWinMap(highestLossBidding), new ReportUrlListener() {
                @Override
                public void reportSuccess() {
                }

                @Override
                public void reportFailed(String reason, int errorCode) {
                }
            });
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
