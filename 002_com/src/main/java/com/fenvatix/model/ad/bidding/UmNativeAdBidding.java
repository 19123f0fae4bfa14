/*
 * Wraps a native ad from the union SDK as a bidding candidate. A cached request or a newly created
 * one gets the same listener, and both paths pass the loaded ad to loadAdSuccess, which copies its
 * text, images, app info and price into inherited fields and then reports load success.
 * registerView later wraps the caller's AdView in the SDK's native layout, binds video and click
 * views, and forwards SDK events to the base callbacks. The ad field is set only in loadAdSuccess,
 * and rendering, bidding reports and video pause/resume all check it first; pause records whether
 * video was playing so that resume restarts it only in that case.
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
import com.fenvatix.model.ad.render.NativeAdView;
import com.fenvatix.model.ad.render.SplashAdView;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.UmNativeAdRequest;
import com.fenvatix.validation.Validation;
import com.umeng.union.UMNativeAD;
import com.umeng.union.api.UMUnionApi;
import com.umeng.union.widget.UMNativeLayout;
import com.umeng.union.widget.UMVideoView;

import java.util.ArrayList;
import java.util.List;

public class UmNativeAdBidding extends NativeAdBidding {
    private UMNativeAD ad;
    /**
     * Written by pause with the player's state at that moment and read by resume, so a video that
     * was not playing when paused is not started.
     */
    private boolean isPlaying = false;

    public UmNativeAdBidding(BiddingAdCachedManager manager, AdBiddingSlot bidding,
                             AdSlot adSlot) {
        super(manager, bidding, adSlot, new AdImageRes(R.drawable.ad_umeng_logo,
                R.drawable.ad_umeng_logo_black,
                33,
                36));
    }

    /**
     * Accepts a cached request only if it is a native request that already holds an ad; a wrong
     * type or an empty request returns false, meaning the cached entry could not be used. The
     * listener is attached before loadAdSuccess so later render or failure callbacks from that
     * request reach this object.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest request) {
        if (request instanceof UmNativeAdRequest) {
            UmNativeAdRequest umAdRequest = (UmNativeAdRequest) request;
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

    /**
     * Starts a fresh load keyed by adCacheKey and the slot id; adRequest is stored and the
     * listener set before loadAd so an early callback finds both in place.
     */
    @Override
    protected void loadBiddingAd(Activity activity, AdBidding bidding, long timeout) {
        UmNativeAdRequest request = new UmNativeAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    /**
     * One listener serves both cached and new requests. Load callbacks are moved onto the load
     * thread with runOnLoadThread before touching state, while render callbacks act on the calling
     * thread.
     */
    private void initAdListener(UmNativeAdRequest request) {
        request.setOnAdListener(new UMUnionApi.AdRenderListener<UMNativeAD>() {
            @Override
            public void onRenderSuccess(UMUnionApi.AdType adType, UMNativeAD nativeAD) {
            }

            @Override
            public void onRenderFailure(UMUnionApi.AdType adType, String code) {
                // A render failure makes isValid false; when BiddingType is 1 the loss reason is
                // also recorded for a later loss report.
                isValid = false;
                if (adSlot.BiddingType == 1){
                    setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                }
                // A show error is reported only once rendering has been requested, since before
                // that nothing is waiting to display this ad.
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
                        // A success callback carrying a null ad is still reported as a load
                        // failure, with code 1009.
                        if (ad == null) {
                            callLoadAdFail(1009,
                                    "\u5e7f\u544a\u8bf7\u6c42\u6210\u529f\uff0c\u4f46\u8fd4\u56de\u7ed3\u679c\u662f\u7a7a");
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
                        // Turns the SDK's string code into a numeric code and message; the load
                        // failure is always reported, and a show error only if rendering was
                        // already requested.
                        UMengAd.AdError adError = UMengAd.getAdError(code);
                        callLoadAdFail(adError.code, adError.msg);
                        if (isRenderCalled.get()) {
                            callAdShowError(adError.code, adError.msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills every display field before calling callLoadAdSuccess at the end, so listeners notified
     * of success see the copied values.
     */
    private void loadAdSuccess(UMNativeAD ad) {
        this.ad = ad;
        title = ad.getTitle();
        desc = ad.getContent();
        isApp = ad.isDownloadApp();
        isVideo = ad.isVideo();
        videoWidth = ad.getVideoWidth();
        videoHeight = ad.getVideoHeight();

        // icon
        if (!Validation.isBlank(ad.getIconUrl())) {
            icon = new AdImage(ad.getIconUrl(), ad.getIconWidth(), ad.getIconHeight());
        }
        // image
        if (!Validation.isBlank(ad.getImageUrl())) {
            mainImage = new AdImage(ad.getImageUrl(), ad.getImageWidth(), ad.getImageHeight());
        }

        // creative_button_text
        if (isApp) {
            creativeText = MainApplication.getResString(R.string.click_download);
        } else {
            creativeText = MainApplication.getResString(R.string.go_detail);
        }

        // App details come only when the SDK returns them; when it returns null, name, package,
        // app name and corporation keep their previous values.
        UMUnionApi.DownloadAppInfo downloadAppInfo = ad.getAppInfo();
        if (downloadAppInfo != null) {
            this.appInfo = new AppInfo();
            this.appInfo.name = downloadAppInfo.getAppName();
            this.appInfo.version = downloadAppInfo.getVersion();
            this.appInfo.publisher = downloadAppInfo.getDeveloper();
            this.appInfo.functionString = downloadAppInfo.getAppDescription();
            this.appInfo.permissionUrl = downloadAppInfo.getPermissionUrl();
            this.appInfo.privacyUrl = downloadAppInfo.getPrivacyUrl();

            name = downloadAppInfo.getAppName();
            appPackage = downloadAppInfo.getPackageName();
            appName = downloadAppInfo.getAppName();
            adCorporation = downloadAppInfo.getDeveloper();
        }

        // Falls back from title to app name to description; for example, with a blank title and a
        // blank name, adTitle becomes desc.
        adTitle = title;
        if (Validation.isBlank(adTitle)) {
            adTitle = name;
            if (Validation.isBlank(adTitle)) {
                adTitle = desc;
            }
        }

        // Prefers the image URL, then the video URL, then the icon URL, so an ad with no image but
        // a video reports its video URL.
        adMaterialUrl = ad.getImageUrl();
        if (Validation.isBlank(adMaterialUrl)) {
            adMaterialUrl = ad.getVideoUrl();
            if (Validation.isBlank(adMaterialUrl)) {
                adMaterialUrl = ad.getIconUrl();
            }
        }

        // BiddingType 0 reports success without a price; any other value passes the ad's ECPM for
        // bidding.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    /**
     * Runs the base registration, then fails the render if no ad was loaded. Splash views fill the
     * layout both ways and are not made clickable; NativeAdView keeps its own layout params; other
     * views match width and wrap height. For non-splash views the layout itself is added as a
     * click view.
     */
    @Override
    public void registerView(Activity activity, AdView adView) {
        super.registerView(activity, adView);

        if (ad == null) {
            callAdRenderFail();
            return;
        }

        boolean splash = adView instanceof SplashAdView;
        UMNativeLayout nativeAdContainer = new UMNativeLayout(activity);
        if(splash){
            nativeAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            if (adView instanceof NativeAdView) {
                nativeAdContainer.addView(adView);
            } else {
                nativeAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
           // add ad.registerView onClick view
            adView.clickViews.add(nativeAdContainer);
        }

        // Video is bound only for video ads whose view offers a container; the container is
        // cleared first so a repeated registerView does not stack players, and autoplay is set
        // after binding.
        if (isVideo && adView.videoContainer != null) {
            UMVideoView videoView = new UMVideoView(activity);
            adView.videoContainer.removeAllViews();
            adView.videoContainer.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ad.bindVideoView(videoView);
           if(!splash){
               adView.clickViews.add(videoView);
           }
            ad.setVideoAutoplay(true);
        }

        ad.setAdEventListener(new UMUnionApi.AdEventListener() {

            @Override
            public void onError(int i, String message) {
                callAdShowError(i, message);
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

        adView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdClose();
            }
        });

        // bindView takes a single list, so click and creative views are merged here, after the
        // layout and video view were added to clickViews above.
        List<View> clickViews = new ArrayList<>();
        clickViews.addAll(adView.clickViews);
        clickViews.addAll(adView.creativeViews);
        ad.bindView(activity, nativeAdContainer, clickViews);
        // Render success hands over the wrapping layout, because adView is now a child of that
        // layout.
        callAdRenderSuccess(nativeAdContainer);
    }

    /**
     * Valid only when the base check passes, a request exists and is itself valid, and an ad was
     * loaded.
     */
    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    /**
     * A win is reported to the SDK only when BiddingType is 1 and an ad exists; isReport records
     * that a report was sent.
     */
    @Override
    public void notifyWinBidding(AdBidding bidding) {
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            UMengAd.sendWinBidding(ad, bidding);
        }
    }

    /**
     * Returns false when there is no ad to report against, otherwise sends the loss with the
     * highest bid and the recorded loss reason and returns true.
     */
    @Override
    protected boolean notifyLossBidding() {
        if (ad == null) {
            return false;
        } else {
            adLoadInfo.isReport = true;
            UMengAd.sendLossBidding(ad, highestBidding, biddingLossType);
            return true;
        }
    }

    /**
     * Restarts video only if pause found it playing, the candidate is still valid and rendering
     * was requested; a null player is skipped.
     */
    @Override
    public void resume() {
        super.resume();
        if (isValid && isPlaying
                && ad != null && isRenderCalled.get()) {
            UMUnionApi.VideoPlayer videoPlayer = ad.getVideoPlayer();
            if (videoPlayer != null) {
                videoPlayer.start();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Saves the playing state before pausing, so resume can tell whether this pause stopped a
        // running video.
        if (isValid && ad != null && isRenderCalled.get()) {
            UMUnionApi.VideoPlayer videoPlayer = ad.getVideoPlayer();
            if (videoPlayer != null) {
                isPlaying = videoPlayer.isPlaying();
                if (isPlaying) {
                    videoPlayer.pause();
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the request is released if one was created.
        super.destroy();
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
