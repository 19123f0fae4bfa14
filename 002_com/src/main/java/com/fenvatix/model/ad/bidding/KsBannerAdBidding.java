/*
 * Wraps a Kuaishou banner ad as one bidder in an ad auction, on top of BannerAdBidding. The ad
 * comes either from a cached KsBannerAdRequest or from a fresh request. Both paths attach one load
 * listener and end in loadAdSuccess, which stores the ad and reports its eCPM in bidding mode.
 * render builds the banner view with video sound off and forwards its clicks, exposures, closes
 * and show errors. The win, loss and highest-bid notifications report the auction result back
 * through the stored ad.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.KuaiShouAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.KsBannerAdRequest;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * 快手横幅广告竞价
 */
public class KsBannerAdBidding extends BannerAdBidding {

    public KsBannerAdBidding(BiddingAdCachedManager biddingManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(biddingManager, biddingSlot, adSlot);
    }

    private KsBannerAd ad;

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // A cached request is adopted only if it already holds a banner; otherwise false is
        // returned and this bidder is left unchanged.
        if (adRequest instanceof KsBannerAdRequest) {
            KsBannerAdRequest request = (KsBannerAdRequest) adRequest;
            KsBannerAd ad = request.getAd();
            if (ad != null) {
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
        KsBannerAdRequest request = new KsBannerAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = request;
        initAdListener(request);
        request.loadAd(activity);
    }

    private void initAdListener(KsBannerAdRequest adRequest) {
        // Both callbacks are moved onto the load thread before they touch bidder state.
        adRequest.setOnAdListener(new KsLoadManager.BannerAdListener() {
            @Override
            public void onError(final int errorCode, final String errorMsg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(errorCode, errorMsg);
                        // When render was already requested, the load failure is also surfaced as
                        // a show error, because no view will follow.
                        if (isRenderCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onBannerAdLoad(final KsBannerAd ksBannerAd) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success callback that carries a null banner is treated as a load
                        // failure with code 40003.
                        if (ksBannerAd == null) {
                            callLoadAdFail(40003, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(ksBannerAd);
                        }
                    }
                });
            }
        });
    }

    /**
     * BiddingType 0 reports success without a price; any other value reports the ad's own eCPM as
     * the bid.
     */
    private void loadAdSuccess(KsBannerAd ad) {
        this.ad = ad;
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
            View view = ad.getView(activity, new KsBannerAd.BannerAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    callAdClick();
                }

                @Override
                public void onAdShow() {
                    callAdExpose();
                }

                @Override
                public void onAdClose() {
                    callAdClose();
                }

                @Override
                public void onAdShowError(int code, String msg) {
                    callAdShowError(code, msg);
                }
            }, new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).videoAutoPlayType(1).build());
            // A null view fails rendering with code 4 instead of passing null to the success
            // callback.
            if (view == null) {
                callAdRenderFail(4, "渲染失败，视图为空");
            } else {
                callAdRenderSuccess(view);
            }
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding secondBidding) {
        // Only bidding mode with a stored ad reports a win. The second bid's eCPM is passed along
        // when there was a runner-up.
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
        // Without an ad nothing can be reported, so false is returned. Otherwise the loss code and
        // reason are built from the highest bid and the recorded loss type.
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
     * Always returns true; when the notifications are actually sent is decided by the base class.
     */
    @Override
    protected boolean needDelayNotifyBidding() {
        return true;
    }

    /**
     * Reports the winner's exposure to this losing ad only when KuaiShouAd builds a reason for it;
     * a null reason sends nothing.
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
     * Follows the same rule as the exposure report, but for the winner's click.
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
     * Only the request is destroyed; the stored ad and any rendered view are left as they are.
     */
    @Override
    public void destroy() {
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
