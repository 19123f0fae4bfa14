/*
 * Wraps one Sigmob native ad as a bidder and fills the inherited material fields that the app's
 * own ad views draw. A cached request with a non-empty list, or a new request, reaches
 * loadAdSuccess through the shared load listener, and only the first ad is used. registerView
 * binds the AdView itself, together with its click and creative views, to the ad, and maps the
 * SDK's exposure, click and error events onto base class callbacks. Win and loss notices carry
 * maps built by SigmobAd.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.SigmobAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.render.AdView;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.SigmobNativeAdRequest;
import com.fenvatix.validation.Validation;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 【Sigmob】自渲染广告的竞价实现类. The ad view itself is bound for exposure and clicks.
 */
public class SigmobNativeAdBidding extends NativeAdBidding {

    /**
     * Set by loadAdSuccess. While it is null, registerView fails the render and isValid is false.
     */
    private WindNativeAdData ad;

    public SigmobNativeAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        // Supplies the light and dark Sigmob logo drawables at 36 by 36 to the base class.
        super(manager, adBiddingSlot, adSlot, new AdImageRes(R.drawable.ad_sigmob_logo, R.drawable.ad_sigmob_logo_black, 36, 36));
    }

    /**
     * Accepts only a SigmobNativeAdRequest with a non-empty ad list. It uses the first ad and
     * points the listener at this instance before reporting the load.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof SigmobNativeAdRequest) {
            SigmobNativeAdRequest request = (SigmobNativeAdRequest) adRequest;
            List<WindNativeAdData> ads = request.getAd();
            if (ads != null && !ads.isEmpty()) {
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ads.get(0));
                return true;
            }
        }
        return false;
    }

    /**
     * The listener is set before loadAd, and the outcome arrives through initAdListener.
     */
    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingStartTime) {
        SigmobNativeAdRequest request = new SigmobNativeAdRequest(adCacheKey, adSlot.SlotId, 1);
        this.adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(SigmobNativeAdRequest request) {
        // Errors set a loss reason in bidding slots and fail the load. If a render was already
        // requested, that render also receives a show error. A success with a null or empty list
        // is treated as a failure with code 600100.
        request.setOnAdListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdError(final WindAdError error, String placementId) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(SigmobAd.getBiddingLossReason(error.getErrorCode()));
                        }
                        callLoadAdFail(error.getErrorCode(), error.getMessage());
                        if (isRenderCalled.get()) {
                            callAdShowError(error.getErrorCode(), error.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onAdLoad(final List<WindNativeAdData> list, String placementId) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null || list.isEmpty()) {
                            callLoadAdFail(600100, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(list.get(0));
                        }
                    }
                });
            }
        });
    }

    /**
     * Every image URL goes into images, even when there is only one, so mainImage is never set
     * here. The icon is set only when its URL is not blank. adMaterialUrl is the first image URL,
     * or the icon URL when there are no images. Slots with BiddingType other than 0 pass the SDK's
     * ecpm unchanged as the price.
     */
    private void loadAdSuccess(WindNativeAdData ad) {
        this.ad = ad;
        title = ad.getTitle();
        desc = ad.getDesc();
        if (!Validation.isBlank(ad.getIconUrl())) {
            icon = new AdImage(ad.getIconUrl());
        }
        List<String> imageUrls = ad.getImageUrlList();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            images = new ArrayList<>();
            for (String url : imageUrls) {
                images.add(new AdImage(url));
            }
        }
        creativeText = ad.getCTAText();
        if (Validation.isBlank(creativeText)) {
            creativeText = MainApplication.getResString(R.string.go_detail);
        }
        adTitle = Validation.isBlank(title) ? desc : title;
        adMaterialUrl = imageUrls != null && !imageUrls.isEmpty() ? imageUrls.get(0) : ad.getIconUrl();
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getEcpm());
        }
    }

    /**
     * The AdView itself is the bound container and the reported render result, so no wrapper is
     * added. Closing comes from the AdView's close view, and the creative views are registered
     * alongside the click views without being added to adView.clickViews.
     */
    @Override
    public void registerView(Activity activity, AdView adView) {
        super.registerView(activity, adView);
        if (ad == null) {
            callAdRenderFail();
            return;
        }
        adView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdClose();
            }
        });
        List<View> clickViews = new ArrayList<>(adView.clickViews);
        clickViews.addAll(adView.creativeViews);
        ad.bindViewForInteraction(adView, clickViews, new WindNativeAdData.NativeADEventListener() {
            @Override
            public void onADExposed() {
                callAdExpose();
            }

            @Override
            public void onADClicked() {
                callAdClick();
            }

            @Override
            public void onADError(WindAdError error) {
                callAdShowError(error.getErrorCode(), error.getMessage());
            }
        });
        callAdRenderSuccess(adView);
    }

    /**
     * Needs the base checks to pass, a valid request, and a loaded ad.
     */
    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    /**
     * Sent only for BiddingType 1 slots that hold an ad. The win map is built from this bidder and
     * the highest losing bidder.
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

    @Override
    public void destroy() {
        super.destroy();
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
