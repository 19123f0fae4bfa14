/*
 * Wraps a Kuaishou feed ad as one bidder in an ad auction, on top of ExpressAdBidding. The ad
 * comes from a cached KsExpressAdRequest or from a fresh one, and either way only the first ad in
 * the returned list is used. loadAdSuccess stores that ad, derives its material type and reports
 * its eCPM in bidding mode. render sets video sound off and the interaction callbacks on the ad,
 * then asks it to render and passes on the resulting view or error. The win, loss and highest-bid
 * notifications report the auction result back through the stored ad.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.KuaiShouAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.KsExpressAdRequest;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

/**
 * 快手信息流广告竞价
 */
public class KsExpressAdBidding extends ExpressAdBidding {

    public KsExpressAdBidding(BiddingAdCachedManager biddingManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(biddingManager, biddingSlot, adSlot);
    }

    private KsFeedAd ad;

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // A cached request is adopted only when its list holds at least one ad; a null or empty
        // list returns false and changes nothing.
        if (adRequest instanceof KsExpressAdRequest) {
            KsExpressAdRequest request = (KsExpressAdRequest) adRequest;
            List<KsFeedAd> ads = request.getAd();
            if (ads != null && !ads.isEmpty()) {
                // Only the first ad is used, and any others in the list are ignored.
                KsFeedAd ad = ads.get(0);
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding bidding, long timeout) {
        // The request is stored before loading so that isValid and destroy can reach it.
        KsExpressAdRequest request = new KsExpressAdRequest(adCacheKey, adSlot.SlotId,1);
        adRequest = request;
        initAdListener(request);
        request.loadAd(activity);
    }

    private void initAdListener(KsExpressAdRequest adRequest) {
        // Both callbacks are moved onto the load thread before they touch bidder state.
        adRequest.setOnAdListener(new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(final int errorCode, final String errorMsg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(errorCode, errorMsg);
                        // When render was already requested, a load failure is also surfaced as a
                        // show error, because no view will come.
                        if (isRenderCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onFeedAdLoad(final List<KsFeedAd> feedAds) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list on success counts as a load failure with code
                        // 40003; otherwise the first ad is taken.
                        if (feedAds == null || feedAds.isEmpty()) {
                            callLoadAdFail(40003, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(feedAds.get(0));
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(KsFeedAd ad) {
        this.ad = ad;
        // The material type is derived from the ad, so it is already set when success is reported
        // below.
        biddingMaterialType = KuaiShouAd.getAdMaterialType(false, ad.getMaterialType());
        // BiddingType 0 reports success without a price; any other value reports the ad's eCPM as
        // the bid.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public void render(Activity activity) {
        // The base render runs before any check, even when the ad is missing.
        super.render(activity);
        if (ad == null) {
            callAdRenderFail(40003, "渲染失败，广告为空");
        } else {
            // Video sound is turned off and the interaction listener is set before the ad is asked
            // to render its view.
            ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).videoAutoPlayType(1).build());
            ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    callAdClick();
                }

                @Override
                public void onAdShow() {
                    callAdExpose();
                }

                // A dislike tap is reported to the base class as a close.
                @Override
                public void onDislikeClicked() {
                    callAdClose();
                }

                // Download tip dialog events are not forwarded.
                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
            ad.render(new KsFeedAd.AdRenderListener() {
                @Override
                public void onAdRenderSuccess(View view) {
                    // A null view on success fails rendering with code 4.
                    if (view == null) {
                        callAdRenderFail(4, "渲染失败，视图为空");
                    } else {
                        callAdRenderSuccess(view);
                    }
                }

                @Override
                public void onAdRenderFailed(int code, String msg) {
                    callAdRenderFail(code, msg);
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding secondBidding) {
        // Only bidding mode with a stored ad reports a win, adding the runner-up's eCPM when there
        // is one.
        if (adSlot.BiddingType == 1) {
            if (ad != null) {
                adLoadInfo.isReport = true;
                if (secondBidding == null) {
                    ad.setBidEcpm(ecpm);
                } else {
                    ad.setBidEcpm(ecpm, secondBidding.getEcpm());
                }
            }
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false when there is no ad. Otherwise it marks isReport, sends the loss code and
        // reason built from the highest bid and loss type, and returns true.
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        ad.reportAdExposureFailed(
                KuaiShouAd.getBiddingLossCode(biddingLossType),
                KuaiShouAd.getBiddingLossReason(highestBidding, biddingLossType)
        );
        return true;
    }

    /**
     * Always returns true; the timing that follows from this is decided by the base class.
     */
    @Override
    protected boolean needDelayNotifyBidding() {
        return true;
    }

    /**
     * Sends the winner's exposure to this ad only when a reason is built; a null reason sends
     * nothing.
     */
    @Override
    public void notifyHighestBiddingExpose() {
        if (ad != null) {
            AdExposureFailedReason reason = KuaiShouAd.getBiddingShowReason(highestBidding, biddingLossType);
            if (reason != null) {
                ad.reportAdExposureFailed(2, reason);
            }
        }
    }

    /**
     * Follows the same rule for the winner's click.
     */
    @Override
    public void notifyHighestBiddingClick() {
        if (ad != null) {
            AdExposureFailedReason reason = KuaiShouAd.getBiddingClickReason(highestBidding, biddingLossType);
            if (reason != null) {
                ad.reportAdExposureFailed(2, reason);
            }
        }
    }

    /**
     * Only the request is destroyed; the stored ad stays set.
     */
    @Override
    public void destroy() {
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
