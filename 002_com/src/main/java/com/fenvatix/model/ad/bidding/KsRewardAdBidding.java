/*
 * Wraps one reward video ad from the ad SDK as a bidding participant. Loading, or adopting a
 * cached request, ends in loadAdSuccess, which reads the first ad info entry for name, title and
 * material URL and reports success, with eCPM when the slot bids. Video caching is reported
 * separately through callAdCache. directShowAd attaches the interaction listener and shows the ad,
 * turning its click, close, play, error and reward callbacks into the base class's events. Win,
 * loss and exposure results are sent back to the SDK from the same ad field.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.KuaiShouAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.KsRewardAdRequest;
import com.fenvatix.model.ad.request.OnKsRewardAdListener;
import com.fenvatix.validation.Validation;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.KSAdInfoData;

import java.util.List;
import java.util.Map;

/**
 * 快手激励视频广告
 */
public class KsRewardAdBidding extends RewardAdBidding {

    /**
     * Set by loadAdSuccess; stays null until a load succeeds, and showing and every report check
     * it.
     */
    private KsRewardVideoAd ad;

    public KsRewardAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof KsRewardAdRequest) {
            KsRewardAdRequest request = (KsRewardAdRequest) adRequest;
            KsRewardVideoAd ad = request.getAd();
            if (ad != null) {
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ad);
                // While the request is still caching, the cache state is not reported here; the
                // listener's onVideoCached reports it later. Otherwise the request's current
                // cached flag is reported at once.
                if (!request.isCaching) {
                    callAdCache(request.isCached);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding parentBidding, long loadTimeoutSecond) {
        // The listener is attached before loadAd so that the results of this load reach it.
        KsRewardAdRequest adRequest = new KsRewardAdRequest(adCacheKey, adSlot.SlotId);
        this.adRequest = adRequest;
        initAdListener(adRequest);
        adRequest.loadAd();
    }

    private void initAdListener(KsRewardAdRequest adRequest) {
        adRequest.setOnAdListener(new OnKsRewardAdListener() {

            @Override
            public void onError(int code, String msg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(code, msg);
                        // If showing was already requested, the load failure is also reported as a
                        // show error.
                        if (isShowCalled.get()) {
                            callAdShowError(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(KsRewardVideoAd rewardAd) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(rewardAd);
                    }
                });
            }

            @Override
            public void onVideoCached() {
                // Unlike the other callbacks, this one reports the cache directly rather than
                // through runOnLoadThread.
                callAdCache(true);
            }
        });
    }

    private void loadAdSuccess(KsRewardVideoAd rewardAd) {
        ad = rewardAd;
        List<KSAdInfoData> itemList = rewardAd.getKSAdInfoDatas();
        // With a null or empty info list the descriptive fields keep their earlier values, but
        // load success is still reported below.
        if (itemList != null && !itemList.isEmpty()) {
            KSAdInfoData ksAdInfoData = itemList.get(0);

            appName = ksAdInfoData.getAppName();
            // Title priority: app name, then product name, then description.
            adTitle = ksAdInfoData.getAppName();
            if (Validation.isBlank(adTitle)) {
                adTitle = ksAdInfoData.getProductName();
                if (Validation.isBlank(adTitle)) {
                    adTitle = ksAdInfoData.getAdDescription();
                }
            }
            // Material URL priority: video URL, first image URL, app icon, video cover. For
            // example, no video and no images with a blank icon gives the cover URL.
            adMaterialUrl = ksAdInfoData.getVideoUrl();
            if (Validation.isBlank(adMaterialUrl)) {
                List<String> imageUrlArray = ksAdInfoData.getImageUrlArray();
                if (imageUrlArray != null && !imageUrlArray.isEmpty()) {
                    adMaterialUrl = imageUrlArray.get(0);
                } else {
                    adMaterialUrl = ksAdInfoData.getAppIconUrl();
                    if (Validation.isBlank(adMaterialUrl)) {
                        adMaterialUrl = ksAdInfoData.getVideoCoverImageUrl();
                    }
                }
            }
        }
        // BiddingType 0 reports success without a price; any other value passes the SDK eCPM.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(rewardAd.getECPM());
        }
    }

    @Override
    protected boolean directShowAd(Activity activity) {
        // With no loaded ad it reports show error 40003 and returns false. The listener is set
        // before showRewardVideoAd so no callback is missed.
        if (ad == null) {
            callAdShowError(40003, "展示失败，广告为空");
            return false;
        }

        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onPageDismiss() {
                callAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                callAdShowError(code, "视频播放失败");
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
            }

            @Override
            public void onVideoPlayStart() {
                // Exposure is counted when video playback starts, not when the page opens.
                callAdExpose();
            }

            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onRewardVerify(Map<String, Object> map) {
                // The reward is granted only from this map-based verify callback; the no-argument
                // variant above does nothing.
                callAdReward(true);
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            }

            @Override
            public void onExtraRewardVerify(int tipType) {
            }
        });
        ad.showRewardVideoAd(activity, null);
        return true;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    protected boolean needDelayNotifyBidding() {
        return true;
    }

    @Override
    public void notifyWinBidding(AdBidding winnerBidding) {
        // The win is reported only for BiddingType 1, with the winner's eCPM added when a winner
        // exists.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            if (winnerBidding == null) {
                ad.setBidEcpm(ecpm);
            } else {
                ad.setBidEcpm(ecpm, winnerBidding.getEcpm());
            }
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false when no ad was loaded; otherwise marks the load as reported and sends the
        // loss code and reason.
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        AdExposureFailedReason reason = KuaiShouAd.getBiddingLossReason(highestBidding, biddingLossType);
        ad.reportAdExposureFailed(KuaiShouAd.getBiddingLossCode(biddingLossType), reason);
        return true;
    }

    @Override
    public void notifyHighestBiddingExpose() {
        if (ad != null) {
            // A code 2 report is sent only when the helper returns a reason.
            AdExposureFailedReason reason = KuaiShouAd.getBiddingShowReason(highestBidding, biddingLossType);
            if (reason != null) {
                ad.reportAdExposureFailed(2, reason);
            }
        }
    }

    @Override
    public void notifyHighestBiddingClick() {
        if (ad != null) {
            AdExposureFailedReason reason = KuaiShouAd.getBiddingClickReason(highestBidding, biddingLossType);
            if (reason != null) {
                ad.reportAdExposureFailed(2, reason);
            }
        }
    }

    @Override
    public void destroy() {
        // Releases the request if one was created.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
