/*
 * Wraps a Honor picture-and-text feed express ad as a bidding participant, with the same flow as
 * the banner bidding: a cached request is adopted or a fresh one is loaded, the load listener is
 * attached first, and every success goes through loadAdSuccess. Unlike the banner, results arrive
 * as a list and only the first ad is used. An ad counts as usable only before its expiration time,
 * which is checked both when adopting a cache and in isValid. loadAdSuccess also sorts the ad's
 * sub type into a material type and picks a material URL, preferring video over images.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.HonorAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.HonorExpressAdRequest;
import com.fenvatix.validation.Validation;
import com.hihonor.adsdk.base.api.CustomVideo;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;

import java.util.List;

/**
 * 图文信息流广告竞价
 */
public class HonorExpressAdBidding extends ExpressAdBidding {

    /**
     * Set only by loadAdSuccess from the first ad of a list; null means no ad is loaded.
     */
    private PictureTextExpressAd ad;

    public HonorExpressAdBidding(BiddingAdCachedManager cacheManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(cacheManager, biddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest cachedAdRequest) {
        // A cached request is adopted only if it is the matching request type, its list is
        // non-empty, and its first ad has not expired; any other case returns false and leaves
        // adRequest untouched.
        if (cachedAdRequest instanceof HonorExpressAdRequest) {
            HonorExpressAdRequest request = (HonorExpressAdRequest) cachedAdRequest;
            List<PictureTextExpressAd> ads = request.getAd();
            if (ads != null && !ads.isEmpty()) {
                PictureTextExpressAd ad = ads.get(0);
                if (isValid(ad)) {
                    this.adRequest = request;
                    // The listener is rebound to this object before the cached ad is replayed
                    // through the normal success path.
                    initAdListener(request);
                    loadAdSuccess(ad);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(final Activity activity, AdBidding adBidding, long willExpireMills) {
        HonorExpressAdRequest request = new HonorExpressAdRequest(adCacheKey, adSlot.SlotId, 1);
        // The request is stored and its listener attached before loadAd, so a fast callback still
        // finds its receiver.
        this.adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(HonorExpressAdRequest request) {
        request.setOnAdListener(new PictureTextAdLoadListener() {
            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo info = HonorAd.getErrorInfo(errorCode, errorMsg);
                        callLoadAdFail(info.code, info.msg);
                        // If render was already requested, the load failure is also surfaced as a
                        // show error.
                        if (isRenderCalled.get()) {
                            callAdShowError(info.code, info.msg);
                        }
                    }
                });
            }

            @Override
            public void onAdLoaded(final List<PictureTextExpressAd> list) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list is reported as a load failure; otherwise only the
                        // first ad is kept and any others are ignored.
                        if (list == null || list.isEmpty()) {
                            callLoadAdFail(30005, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(list.get(0));
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(PictureTextExpressAd ad) {
        this.ad = ad;
        adRequestId = ad.getRequestId();
        appPackage = ad.getAppPackage();
        appName = ad.getAppName();

        adTitle = ad.getTitle();
        // The title falls back from title to app name to brand; blank checks decide each step.
        if (Validation.isBlank(adTitle)) {
            adTitle = ad.getAppName();
            if (Validation.isBlank(adTitle)) {
                adTitle = ad.getBrand();
            }
        }

        adCorporation = ad.getDeveloperName();

        // Sub types 4, 5 and 10 all map to a horizontal image, 6 maps to three images, 11 and 12
        // map to horizontal and vertical video, and any other value maps to Other.
        switch (ad.getSubType()) {
            case 4:  //大图
            case 5:  //大图
                biddingMaterialType = BiddingMaterialType.HorizontalImage;
                break;
            case 6:  //三图
                biddingMaterialType = BiddingMaterialType.ThreeImage;
                break;
            case 10:
                biddingMaterialType = BiddingMaterialType.HorizontalImage;
                break;
            case 11:  //横屏小视频
                biddingMaterialType = BiddingMaterialType.HorizontalVideo;
                break;
            case 12:  //竖屏小视频
                biddingMaterialType = BiddingMaterialType.VerticalVideo;
                break;
            default:
                biddingMaterialType = BiddingMaterialType.Other;
                break;
        }

        CustomVideo video = ad.getCustomVideo();
        // A video URL wins whenever a custom video exists. Without one, the first image is used as
        // is, even if blank, and only a null or empty image list falls back to the cover URL and
        // then to the logo.
        if (video == null) {
            List<String> images = ad.getImages();
            if (images != null && !images.isEmpty()) {
                adMaterialUrl = images.get(0);
            } else {
                adMaterialUrl = ad.getCoverUrl();
                if (Validation.isBlank(adMaterialUrl)) {
                    adMaterialUrl = ad.getLogo();
                }
            }
        } else {
            adMaterialUrl = video.getVideoUrl();
        }

        // Bidding type 0 reports success without a price; any other value passes the eCPM,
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

        // The event listener is attached before the view is reported as rendered, so impression,
        // click and close are forwarded from the first display on.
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

    private boolean isValid(PictureTextExpressAd ad) {
        if (ad == null) return false;
        // Expiry is compared in whole seconds, with milliseconds truncated: at 10,500 ms the local
        // time is 10, so an expiration time of 10 already counts as expired because the test is
        // strict.
        long localTime = System.currentTimeMillis() / 1000L;
        return localTime < ad.getExpirationTime();
    }

    @Override
    public boolean isValid() {
        // Unlike the banner, a held ad that has passed its expiration time also makes the bidding
        // invalid.
        return super.isValid() && adRequest != null && adRequest.isValid() && isValid(ad);
    }

    @Override
    public void notifyWinBidding(AdBidding firstLossBidding) {
        // A win is sent only for bidding type 1 with a loaded ad, and only then is isReport set.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            HonorAd.sendWinBidding(ad, ecpm, firstLossBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // It returns false and sends nothing when no ad was loaded; otherwise it reports the loss
        // with the highest price and loss type.
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        HonorAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void destroy() {
        if (this.adRequest != null) {
            this.adRequest.destroy();
        }
    }
}
