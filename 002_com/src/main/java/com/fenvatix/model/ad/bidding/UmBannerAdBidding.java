/*
 * UMeng's native ad shown as a banner that the app draws itself. Loading takes either a cached
 * request or a new one, attaches one listener and, on success, fills the base's title, app and
 * material fields before reporting the load with or without a price. render builds a video or
 * image banner view, wraps it in a UMNativeLayout, binds the video, event listener and click views
 * to the ad, and hands the layout to the base. Render failures mark the bidding invalid and become
 * show errors only once render has been called. Win and loss notices go through UMengAd.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.UMengAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.render.AdView;
import com.fenvatix.model.ad.render.BannerImageAdView;
import com.fenvatix.model.ad.render.BannerVideoAdView;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.UmBannerAdRequest;
import com.fenvatix.validation.Validation;
import com.umeng.union.UMNativeAD;
import com.umeng.union.api.UMUnionApi;
import com.umeng.union.widget.UMNativeLayout;
import com.umeng.union.widget.UMVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 【友盟】Banner广告的竞价实现类. The native banner ad is drawn by the app, in a banner image or video
 * view bound inside a UMNativeLayout, as UmNativeAdBidding binds its ads.
 */
public class UmBannerAdBidding extends BannerAdBidding {

    private UMNativeAD ad;

    public UmBannerAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest request) {
        // A request of another type, or one without an ad, gives false and changes nothing here.
        if (request instanceof UmBannerAdRequest) {
            UmBannerAdRequest umAdRequest = (UmBannerAdRequest) request;
            UMNativeAD ad = umAdRequest.getAd();
            if (ad != null) {
                this.adRequest = request;
                initAdListener(umAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding bidding, long biddingStartTime) {
        // No timeout is passed here, unlike the Sigmob splash request.
        UmBannerAdRequest request = new UmBannerAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(UmBannerAdRequest request) {
        request.setOnAdListener(new UMUnionApi.AdRenderListener<UMNativeAD>() {
            // Render success is reported by render itself, so this callback does nothing.
            @Override
            public void onRenderSuccess(UMUnionApi.AdType adType, UMNativeAD nativeAD) {
            }

            @Override
            public void onRenderFailure(UMUnionApi.AdType adType, String code) {
                // The base's isValid flag is cleared directly; this callback is not posted to the
                // load thread.
                isValid = false;
                // A data-error loss reason is recorded only for BiddingType 1.
                if (adSlot.BiddingType == 1) {
                    setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                }
                // A render failure is reported as a show error only after render was called;
                // before that it only marks the ad invalid.
                if (isRenderCalled.get()) {
                    UMengAd.AdError adError = UMengAd.getAdError(code);
                    callAdShowError(adError.code, adError.msg);
                }
            }

            @Override
            public void onSuccess(UMUnionApi.AdType adType, final UMNativeAD ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ad == null) {
                            // A success that carries no ad is treated as a load failure with code
                            // 1009.
                            callLoadAdFail(1009, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(ad);
                        }
                    }
                });
            }

            @Override
            public void onFailure(UMUnionApi.AdType adType, final String code) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        UMengAd.AdError adError = UMengAd.getAdError(code);
                        // The SDK's string code is mapped by UMengAd to a numeric code and message
                        // before it is reported as a load failure.
                        callLoadAdFail(adError.code, adError.msg);
                        if (isRenderCalled.get()) {
                            callAdShowError(adError.code, adError.msg);
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(UMNativeAD ad) {
        this.ad = ad;
        // The stored title prefers the ad's title, while render prefers its content: with title
        // "A" and content "B", adTitle is "A" but the banner shows "B".
        adTitle = Validation.isBlank(ad.getTitle()) ? ad.getContent() : ad.getTitle();
        UMUnionApi.DownloadAppInfo downloadAppInfo = ad.getAppInfo();
        // Package, app name and developer are filled only when the ad carries download info;
        // otherwise they keep their earlier values.
        if (downloadAppInfo != null) {
            appPackage = downloadAppInfo.getPackageName();
            appName = downloadAppInfo.getAppName();
            adCorporation = downloadAppInfo.getDeveloper();
        }
        // The material URL is the main picture, or the icon when no picture is given.
        adMaterialUrl = Validation.isBlank(ad.getImageUrl()) ? ad.getIconUrl() : ad.getImageUrl();
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            // BiddingType 0 reports no price; other types pass the ad's ECPM.
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public void render(Activity activity) {
        // The base render runs before the null check, even when no ad is held.
        super.render(activity);
        if (ad == null) {
            callAdRenderFail(1009, "渲染失败，广告为空");
            return;
        }
        // The text falls back from content to title, as in BannerAdManager.
        String title = Validation.isBlank(ad.getContent()) ? ad.getTitle() : ad.getContent();
        // The button says download for a downloadable app, otherwise it says go to details.
        String creativeText = MainApplication.getResString(ad.isDownloadApp() ? R.string.click_download : R.string.go_detail);
        AdImageRes logo = new AdImageRes(R.drawable.ad_umeng_logo, R.drawable.ad_umeng_logo_black, 33, 36);
        AdView adView;
        if (ad.isVideo()) {
            adView = new BannerVideoAdView(activity, ad.getVideoWidth(), ad.getVideoHeight(), title, creativeText, logo);
        } else {
            // The icon, else the main picture.
            AdImage icon = null;
            // The icon is preferred to the main picture; with neither URL the banner gets a null
            // icon.
            if (!Validation.isBlank(ad.getIconUrl())) {
                icon = new AdImage(ad.getIconUrl(), ad.getIconWidth(), ad.getIconHeight());
            } else if (!Validation.isBlank(ad.getImageUrl())) {
                icon = new AdImage(ad.getImageUrl(), ad.getImageWidth(), ad.getImageHeight());
            }
            adView = new BannerImageAdView(activity, icon, title, creativeText, logo);
        }
        UMNativeLayout nativeAdContainer = new UMNativeLayout(activity);
        nativeAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The wrapping layout joins the click views, so a tap anywhere on the banner counts.
        adView.clickViews.add(nativeAdContainer);
        // A video view is bound only when the banner layout offers a video container; the video
        // then plays on its own.
        if (ad.isVideo() && adView.videoContainer != null) {
            UMVideoView videoView = new UMVideoView(activity);
            adView.videoContainer.removeAllViews();
            adView.videoContainer.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ad.bindVideoView(videoView);
            adView.clickViews.add(videoView);
            ad.setVideoAutoplay(true);
        }
        // The event listener is set before bindView, so exposure and clicks from the bound views
        // are reported.
        ad.setAdEventListener(new UMUnionApi.AdEventListener() {
            @Override
            public void onError(int code, String message) {
                callAdShowError(code, message);
            }

            @Override
            public void onExposed() {
                callAdExpose();
            }

            @Override
            public void onClicked(View view) {
                callAdClick();
            }
        });
        // The close button only reports the close; removing the banner is left to the listener.
        adView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdClose();
            }
        });
        // A copy is made, so adding the creative views does not change adView.clickViews.
        List<View> clickViews = new ArrayList<>(adView.clickViews);
        clickViews.addAll(adView.creativeViews);
        ad.bindView(activity, nativeAdContainer, clickViews);
        // The UMNativeLayout, not the banner view inside it, is handed on as the rendered view.
        callAdRenderSuccess(nativeAdContainer);
    }

    @Override
    public boolean isValid() {
        // Usable only while the base agrees, the request is still valid and an ad is held.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding bidding) {
        // A win notice is sent only for BiddingType 1 and only with an ad.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            UMengAd.sendWinBidding(ad, bidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Without an ad no loss notice can be sent, and false tells the caller so.
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        UMengAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void destroy() {
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
