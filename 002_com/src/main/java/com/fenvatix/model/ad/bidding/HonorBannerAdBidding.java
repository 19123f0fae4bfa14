/*
 * Wraps one Honor banner express ad as a bidding participant. It either adopts a cached request
 * through setCachedAdRequest or starts a fresh one in loadBiddingAd, and in both paths the load
 * listener is attached before any result can arrive. Every successful load goes through
 * loadAdSuccess, which stores the ad, copies its metadata into inherited fields and reports
 * success with or without a price depending on the slot's bidding type. render later hands the
 * ad's view to the base class and forwards impression, click and close events. Win and loss
 * results go back through HonorAd, and destroy releases the held request.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.HonorAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.HonorBannerAdRequest;
import com.fenvatix.validation.Validation;
import com.hihonor.adsdk.base.api.banner.BannerAdLoadListener;
import com.hihonor.adsdk.base.api.banner.BannerExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;

import java.util.List;

/**
 * banner广告竞价
 */
public class HonorBannerAdBidding extends BannerAdBidding {

    /**
     * Set only by loadAdSuccess; render, isValid and both bid notifications treat null as no ad
     * loaded.
     */
    private BannerExpressAd ad;

    public HonorBannerAdBidding(BiddingAdCachedManager cacheManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(cacheManager, biddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest cachedAdRequest) {
        // A cached request is adopted only when it is a Honor banner request that already holds an
        // ad; otherwise false is returned and adRequest stays untouched.
        if (cachedAdRequest instanceof HonorBannerAdRequest) {
            HonorBannerAdRequest request = (HonorBannerAdRequest) cachedAdRequest;
            BannerExpressAd ad = request.getAd();
            if (ad != null) {
                this.adRequest = request;
                // The listener is rebound to this object so later callbacks on the reused request
                // reach it, then the stored ad is replayed through the same success path a fresh
                // load uses.
                initAdListener(request);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(final Activity activity, AdBidding adBidding, long willExpireMills) {
        HonorBannerAdRequest request = new HonorBannerAdRequest(adCacheKey, adSlot.SlotId);
        // The request is stored and its listener attached before loadAd, so no callback can fire
        // without a receiver.
        this.adRequest = request;
        initAdListener(request);
        request.loadAd(activity);
    }

    private void initAdListener(HonorBannerAdRequest request) {
        request.setOnAdListener(new BannerAdLoadListener() {
            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                // The failure handling is passed to runOnLoadThread instead of running directly in
                // the SDK callback.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo info = HonorAd.getErrorInfo(errorCode, errorMsg);
                        callLoadAdFail(info.code, info.msg);
                        // If render was already requested, the failure is also reported as a show
                        // error so the waiting render hears of it.
                        if (isRenderCalled.get()) {
                            callAdShowError(info.code, info.msg);
                        }
                    }
                });
            }

            @Override
            public void onLoadSuccess(final BannerExpressAd bannerAd) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success callback carrying a null ad is turned into a load failure.
                        if (bannerAd == null) {
                            callLoadAdFail(30005, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(bannerAd);
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(BannerExpressAd bannerAd) {
        this.ad = bannerAd;
        adRequestId = ad.getRequestId();
        appPackage = ad.getAppPackage();
        appName = ad.getAppName();

        adTitle = ad.getTitle();
        // The title falls back from title to app name to brand; for example, a blank title with
        // app name "X" gives "X".
        if (Validation.isBlank(adTitle)) {
            adTitle = ad.getAppName();
            if (Validation.isBlank(adTitle)) {
                adTitle = ad.getBrand();
            }
        }

        adCorporation = ad.getDeveloperName();

        List<String> images = ad.getImages();
        // Only the first image is considered, and the logo replaces it only when that entry is
        // blank; a null or empty list leaves adMaterialUrl as it was.
        if (images != null && !images.isEmpty()) {
            adMaterialUrl = images.get(0);
            if (Validation.isBlank(adMaterialUrl)) {
                adMaterialUrl = ad.getLogo();
            }
        }

        // Bidding type 0 reports success without a price; any other value passes the ad's eCPM,
        // narrowed to int by the cast.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess((int) ad.getEcpm());
        }
    }

    @Override
    public void render(Activity context) {
        super.render(context);
        if (ad == null) {
            callAdRenderFail(30005, "渲染失败，广告为空");
            return;
        }
        View expressAdView = ad.getExpressAdView();
        if (expressAdView == null) {
            callAdRenderFail(4, "渲染失败，视图为空");
            return;
        }

        // The listener is attached before the view is reported as rendered, and it routes
        // impression failure, impression, click and close to the base callbacks.
        ad.setAdListener(new AdListener() {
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

        callAdRenderSuccess(expressAdView);
    }

    @Override
    public boolean isValid() {
        // Valid only while the base checks pass, the request reports itself valid, and an ad is
        // held.
        return super.isValid() && adRequest != null && adRequest.isValid() && this.ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding firstLossBidding) {
        // A win is sent only for bidding type 1 with a loaded ad; in every other case nothing is
        // sent and isReport is left as is.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            HonorAd.sendWinBidding(ad, ecpm, firstLossBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Without a loaded ad it returns false and sends nothing; otherwise it marks the result as
        // reported and sends the highest price and loss reason.
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        HonorAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void destroy() {
        // Only the request is released; the ad field keeps its reference.
        if (this.adRequest != null) {
            this.adRequest.destroy();
        }
    }
}
