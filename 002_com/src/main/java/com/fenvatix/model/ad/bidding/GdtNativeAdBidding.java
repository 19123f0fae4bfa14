/*
 * Turns the SDK's self-rendered native ad data into the base class's display fields and later
 * binds it to an app-built AdView. A load, fresh or from cache, takes the first item of the
 * returned list, fills title, texts and images in loadAdSuccess and reports success, with a price
 * only when BiddingType is 1. registerView wraps the AdView in a NativeAdContainer, wires
 * exposure, click and error events and binds the click and creative views. resume and destroy
 * forward to the ad and the request, and win and loss notices are sent only while an ad is held.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.GuangDianTongAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.render.AdView;
import com.fenvatix.model.ad.render.NativeAdView;
import com.fenvatix.model.ad.render.SplashAdView;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.GdtNativeAdRequest;
import com.fenvatix.validation.Validation;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 【广点通】自渲染广告的竞价实现类. The ad's views are bound inside a NativeAdContainer, which
 * reports exposure and clicks.
 */
public class GdtNativeAdBidding extends NativeAdBidding {

    /**
     * The first ad of the last usable list; null until then, and binding, resume and the bidding
     * notices all check it.
     */
    private NativeUnifiedADData ad;

    public GdtNativeAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot, new AdImageRes(R.drawable.ad_gdt_logo, R.drawable.ad_gdt_logo_black, 36, 36));
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof GdtNativeAdRequest) {
            GdtNativeAdRequest request = (GdtNativeAdRequest) adRequest;
            List<NativeUnifiedADData> ads = request.getAd();
            // A null or empty cached list returns false; only the first item is used even when
            // more are present.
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
        GdtNativeAdRequest request = new GdtNativeAdRequest(adCacheKey, adSlot.SlotId, 1);
        this.adRequest = request;
        initAdListener(request);
        // No ad object comes back from this call; ad is set only on the onADLoaded path.
        request.loadAd();
    }

    private void initAdListener(GdtNativeAdRequest request) {
        request.setOnAdListener(new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(final List<NativeUnifiedADData> list) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success callback with nothing in it is turned into a load failure with
                        // code 5004.
                        if (list == null || list.isEmpty()) {
                            callLoadAdFail(5004, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(list.get(0));
                        }
                    }
                });
            }

            @Override
            public void onNoAD(final AdError error) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo info = GuangDianTongAd.getErrorInfo(error);
                        // A loss reason is recorded only for BiddingType 1 slots.
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(GuangDianTongAd.getBiddingLossReason(info.code));
                        }
                        callLoadAdFail(info.code, info.msg);
                        // If render was already requested, the error is also passed on as a show
                        // error.
                        if (isRenderCalled.get()) {
                            callAdShowError(info.code, info.msg);
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(NativeUnifiedADData ad) {
        this.ad = ad;
        title = ad.getTitle();
        desc = ad.getDesc();
        isApp = ad.isAppAd();
        // Blank icon or main image URLs leave those fields unset instead of holding empty images.
        if (!Validation.isBlank(ad.getIconUrl())) {
            icon = new AdImage(ad.getIconUrl());
        }
        if (!Validation.isBlank(ad.getImgUrl())) {
            mainImage = new AdImage(ad.getImgUrl(), ad.getPictureWidth(), ad.getPictureHeight());
        }
        // The image list is kept apart from the main image; a list of three URLs gives images
        // three entries in the same order.
        List<String> imageUrls = ad.getImgList();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            images = new ArrayList<>();
            for (String url : imageUrls) {
                images.add(new AdImage(url));
            }
        }
        creativeText = ad.getButtonText();
        // With no button text from the SDK, the label depends on isApp: an app ad gets
        // click_download, any other go_detail.
        if (Validation.isBlank(creativeText)) {
            creativeText = MainApplication.getResString(isApp ? R.string.click_download : R.string.go_detail);
        }
        // A blank title falls back to the description, so an ad with only a description still has
        // an adTitle.
        adTitle = Validation.isBlank(title) ? desc : title;
        adMaterialUrl = ad.getImgUrl();
        // The material URL is picked in order: main image, else first listed image, else the icon
        // URL; e.g. no main image and a list of two gives the first of the two.
        if (Validation.isBlank(adMaterialUrl)) {
            adMaterialUrl = imageUrls != null && !imageUrls.isEmpty() ? imageUrls.get(0) : ad.getIconUrl();
        }
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public void registerView(Activity activity, AdView adView) {
        super.registerView(activity, adView);
        // Without an ad nothing is bound and render fails right after the base registration.
        if (ad == null) {
            callAdRenderFail();
            return;
        }
        // As for Umeng: a splash fills the container, other views are clickable as a whole.
        NativeAdContainer container = new NativeAdContainer(activity);
        if (adView instanceof SplashAdView) {
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // A NativeAdView keeps its own layout params, while other non-splash views span the
            // width at their natural height; in both cases the container joins the click views.
            if (adView instanceof NativeAdView) {
                container.addView(adView);
            } else {
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            adView.clickViews.add(container);
        }
        // The event listener is set before bindAdToView so the SDK's exposure, click and error
        // reports reach the base callbacks.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                callAdExpose();
            }

            @Override
            public void onADClicked() {
                callAdClick();
            }

            @Override
            public void onADError(AdError error) {
                ErrorInfo info = GuangDianTongAd.getErrorInfo(error);
                callAdShowError(info.code, info.msg);
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        // Taps on the app's close view report a close directly, outside the SDK.
        adView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdClose();
            }
        });
        // Copying the click views lets creative views be appended without changing adView's list;
        // the container, not the AdView, is reported as rendered.
        List<View> clickViews = new ArrayList<>(adView.clickViews);
        clickViews.addAll(adView.creativeViews);
        ad.bindAdToView(activity, container, null, clickViews);
        callAdRenderSuccess(container);
    }

    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding highestLossBidding) {
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            GuangDianTongAd.sendWinBidding(ad, ecpm, highestLossBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        GuangDianTongAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void resume() {
        super.resume();
        // The SDK ad is resumed only after render was requested and while the base isValid flag
        // holds.
        if (isValid && ad != null && isRenderCalled.get()) {
            ad.resume();
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the request is released.
        super.destroy();
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
