/*
 * Loads a rewarded express ad from the Honor SDK for a bidding round, requesting the reward named
 * by rewardName, and shows it in directShowAd. Load results arrive through one listener, fresh or
 * cached. That listener records app, developer and title data, reports success with a price only
 * for BiddingType 1, then reports cache readiness. Show events, the reward included, are wired
 * only when directShowAd runs, and validity and bidding notices require a held ad.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.HonorAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.HonorRewardAdRequest;
import com.fenvatix.validation.Validation;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardAdStatusListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;

/**
 * 【荣耀广告】激励视频广告的竞价实现类, asking for a video that grants rewardName.
 */
public class HonorRewardAdBidding extends RewardAdBidding {

    /**
     * Passed unchanged to every fresh request.
     */
    private final String rewardName;
    /**
     * Set by loadAdSuccess; directShowAd, isValid and both bidding notices check it.
     */
    private RewardExpressAd ad;

    public HonorRewardAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot, String rewardName) {
        super(manager, adBiddingSlot, adSlot);
        this.rewardName = rewardName;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof HonorRewardAdRequest) {
            HonorRewardAdRequest request = (HonorRewardAdRequest) adRequest;
            RewardExpressAd ad = request.getAd();
            if (ad != null) {
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ad);
                // A cached request reports its own cached flag right away, after success has been
                // reported.
                callAdCache(request.isCached);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingStartTime) {
        HonorRewardAdRequest request = new HonorRewardAdRequest(adCacheKey, adSlot.SlotId, rewardName);
        this.adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(HonorRewardAdRequest request) {
        request.setOnAdListener(new RewardAdLoadListener() {
            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo info = HonorAd.getErrorInfo(errorCode, errorMsg);
                        // Only a load failure is reported; this path sets no loss reason and no
                        // show error.
                        callLoadAdFail(info.code, info.msg);
                    }
                });
            }

            @Override
            public void onLoadSuccess(final RewardExpressAd ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success callback with no ad becomes a load failure with code 30005.
                        if (ad == null) {
                            callLoadAdFail(30005, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(ad);
                            // A freshly loaded ad is reported as cached straight after success.
                            callAdCache(true);
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(RewardExpressAd ad) {
        this.ad = ad;
        adRequestId = ad.getRequestId();
        appPackage = ad.getAppPackage();
        appName = ad.getAppName();
        adCorporation = ad.getDeveloperName();
        // A blank title falls back to the brand.
        adTitle = Validation.isBlank(ad.getTitle()) ? ad.getBrand() : ad.getTitle();
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            // The SDK price is cast to int, so any fraction is dropped; e.g. 12.9 would become 12.
            callLoadAdSuccess((int) ad.getEcpm());
        }
    }

    @Override
    protected boolean directShowAd(Activity activity) {
        if (ad == null) {
            // With no ad, fails with code 30005 and returns false.
            callAdShowError(30005, "展示失败，广告为空");
            return false;
        }
        // The status listener is set before show so impression, reward, click and close reach the
        // base callbacks; each call of directShowAd replaces it.
        ad.setRewardAdStatusListener(new RewardAdStatusListener() {
            @Override
            public void onRewarded() {
                // Each onRewarded reports the reward as granted.
                callAdReward(true);
            }

            @Override
            public void onAdImpressionFailed(int errorCode, String errorMsg) {
                callAdShowError(errorCode, errorMsg);
            }

            @Override
            public void onAdImpression() {
                callAdExpose();
            }

            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onAdClosed() {
                callAdClose();
            }
        });
        ad.show(activity);
        return true;
    }

    @Override
    public boolean isValid() {
        // Requires base validity, a request that is itself valid and a loaded ad.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding firstLossBidding) {
        // Wins are reported only for BiddingType 1 with an ad held; isReport is set first.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            HonorAd.sendWinBidding(ad, ecpm, firstLossBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false without setting isReport when no ad is held.
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        HonorAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void destroy() {
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
