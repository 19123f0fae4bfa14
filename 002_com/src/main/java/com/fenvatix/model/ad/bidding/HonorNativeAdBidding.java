/*
 * Adapts the Honor SDK's native ad into the base class's display fields and registers an app-built
 * AdView with it. A load, fresh or cached, uses the first ad of the list. loadAdSuccess copies the
 * request id, app and developer data, title, icon and images, derives the button text, title and
 * material URL, then reports success with a price only for BiddingType 1. registerView attaches
 * the SDK event listener, a local close handler and the click views. Bidding notices go to HonorAd
 * only while an ad is held.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.HonorAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.render.AdView;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.HonorNativeAdRequest;
import com.fenvatix.validation.Validation;
import com.hihonor.adsdk.base.api.nativead.NativeAd;
import com.hihonor.adsdk.base.api.nativead.NativeAdLoadListener;
import com.hihonor.adsdk.base.callback.AdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 【荣耀广告】自渲染广告的竞价实现类. The ad view itself is registered for exposure and clicks.
 */
public class HonorNativeAdBidding extends NativeAdBidding {

    /**
     * First ad of the last non-empty list; registerView, isValid and the bidding notices all check
     * it.
     */
    private NativeAd ad;

    public HonorNativeAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot, new AdImageRes(R.drawable.ad_honor_logo, R.drawable.ad_honor_logo_black, 36, 36));
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof HonorNativeAdRequest) {
            HonorNativeAdRequest request = (HonorNativeAdRequest) adRequest;
            List<NativeAd> ads = request.getAd();
            // Null or empty cached lists return false; any ads beyond the first are ignored.
            if (ads != null && !ads.isEmpty()) {
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ads.get(0));
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingStartTime) {
        HonorNativeAdRequest request = new HonorNativeAdRequest(adCacheKey, adSlot.SlotId);
        this.adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(HonorNativeAdRequest request) {
        request.setOnAdListener(new NativeAdLoadListener() {
            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error code and message strings are mapped to ErrorInfo; no loss
                        // reason is recorded on this path.
                        ErrorInfo info = HonorAd.getErrorInfo(errorCode, errorMsg);
                        callLoadAdFail(info.code, info.msg);
                        // If render was already requested, the error is also passed on as a show
                        // error.
                        if (isRenderCalled.get()) {
                            callAdShowError(info.code, info.msg);
                        }
                    }
                });
            }

            @Override
            public void onAdLoaded(final List<NativeAd> list) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null || list.isEmpty()) {
                            // A success callback with no ads becomes a load failure with code
                            // 30005.
                            callLoadAdFail(30005, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(list.get(0));
                        }
                    }
                });
            }
        });
    }

    /**
     * The ad's title is the text, its app name the name, its logo the icon; one picture is the
     * main image, several the image list.
     */
    private void loadAdSuccess(NativeAd ad) {
        this.ad = ad;
        adRequestId = ad.getRequestId();
        appPackage = ad.getAppPackage();
        appName = ad.getAppName();
        adCorporation = ad.getDeveloperName();
        title = ad.getTitle();
        name = ad.getAppName();
        // An ad counts as an app ad exactly when it names a package; this choice picks the button
        // label below.
        isApp = !Validation.isBlank(appPackage);
        if (!Validation.isBlank(ad.getLogo())) {
            icon = new AdImage(ad.getLogo());
        }
        List<String> imageUrls = ad.getImages();
        // Image choice: one URL fills only mainImage, two or more fill only images, and none falls
        // back to a non-blank cover URL as mainImage.
        if (imageUrls != null && imageUrls.size() == 1) {
            mainImage = new AdImage(imageUrls.get(0));
        } else if (imageUrls != null && !imageUrls.isEmpty()) {
            images = new ArrayList<>();
            for (String url : imageUrls) {
                images.add(new AdImage(url));
            }
        } else if (!Validation.isBlank(ad.getCoverUrl())) {
            mainImage = new AdImage(ad.getCoverUrl());
        }
        // Unlike the title, the button text is never taken from the SDK.
        creativeText = MainApplication.getResString(isApp ? R.string.click_download : R.string.go_detail);
        adTitle = title;
        // Title fallback order is title, then app name, then brand; e.g. a blank title and blank
        // app name give the brand.
        if (Validation.isBlank(adTitle)) {
            adTitle = Validation.isBlank(appName) ? ad.getBrand() : appName;
        }
        // The material URL is the first image URL, else the logo, even when the cover URL supplied
        // the main image.
        adMaterialUrl = imageUrls != null && !imageUrls.isEmpty() ? imageUrls.get(0) : ad.getLogo();
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            // The SDK price is cast to int, so any fraction is dropped; e.g. 12.9 would become 12.
            callLoadAdSuccess((int) ad.getEcpm());
        }
    }

    @Override
    public void registerView(Activity activity, AdView adView) {
        super.registerView(activity, adView);
        // Without an ad nothing is registered and render fails at once.
        if (ad == null) {
            callAdRenderFail();
            return;
        }
        // The listener is set before registerViewForInteraction so impression, click and close
        // events reach the base callbacks.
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
        // Taps on the app's close view report a close on their own, outside the SDK listener.
        adView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdClose();
            }
        });
        // Copying the click views lets creative views be appended without changing adView's list;
        // the AdView itself is reported as rendered.
        List<View> clickViews = new ArrayList<>(adView.clickViews);
        clickViews.addAll(adView.creativeViews);
        ad.registerViewForInteraction(adView, clickViews);
        callAdRenderSuccess(adView);
    }

    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding firstLossBidding) {
        // Wins are reported only for BiddingType 1 with an ad held; isReport is set before the
        // send.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            HonorAd.sendWinBidding(ad, ecpm, firstLossBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false, leaving isReport unset, when no ad exists.
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        HonorAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void destroy() {
        // Base cleanup runs before the request is released.
        super.destroy();
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
