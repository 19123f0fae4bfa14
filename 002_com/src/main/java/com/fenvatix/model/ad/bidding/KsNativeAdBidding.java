/*
 * Wraps one native ad from the ad SDK as a bidding participant. A fresh load or an adopted cached
 * request feeds the first returned ad into loadAdSuccess, which copies its text, images, app
 * details and material URL into the inherited NativeAdBidding fields and reports load success,
 * with the SDK eCPM when the slot bids. registerView then binds that ad to an AdView: click views,
 * the video view, an optional shake/rotate widget and the close button. The ad field set during
 * loading gates rendering, the win/loss and exposure reports back to the SDK, and video
 * pause/resume.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.KuaiShouAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.render.AdView;
import com.fenvatix.model.ad.render.SplashAdView;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.KsNativeAdRequest;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.validation.Validation;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快手原生广告
 */
public class KsNativeAdBidding extends NativeAdBidding {

    /**
     * Set true by the video play listener on start or resume and false on completion; a pause
     * leaves it true, which lets resume restart a video that pause stopped.
     */
    private boolean isPlaying = false;

    /**
     * First ad of the latest successful load; null until loadAdSuccess runs, and every rendering,
     * reporting and playback method checks it first.
     */
    private KsNativeAd ad;

    public KsNativeAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        // Supplies two logo drawables, both sized 36 by 36, to the parent.
        super(manager, adBiddingSlot, adSlot, new AdImageRes(R.drawable.ad_kuaishou_logo, R.drawable.ad_kuaishou_logo_black,
                36, 36));
    }

    /**
     * Adopts a cached request only when it is a KsNativeAdRequest holding at least one ad, and
     * returns false for any other type or an empty list. The listener is re-attached so later
     * callbacks reach this instance, and loadAdSuccess runs at once on the first ad.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof KsNativeAdRequest) {
            KsNativeAdRequest request = (KsNativeAdRequest) adRequest;
            List<KsNativeAd> ads = request.getAd();
            if (ads != null && !ads.isEmpty()) {
                KsNativeAd ad = ads.get(0);
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding parentBidding, long loadTimeoutSecond) {
        // The interaction flag passed to the request is true only when the slot's CanInteraction
        // equals 1.
        KsNativeAdRequest adRequest = new KsNativeAdRequest(adCacheKey, adSlot.SlotId, 1, adSlot.CanInteraction == 1);
        this.adRequest = adRequest;
        // The listener is attached before loadAd so that the results of this load reach it.
        initAdListener(adRequest);
        adRequest.loadAd(activity, adBiddingSlot.SlotType);
    }

    private void initAdListener(KsNativeAdRequest adRequest) {
        adRequest.setOnAdListener(new KsLoadManager.NativeAdListener() {

            @Override
            public void onError(int code, String msg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(code, msg);
                        // If rendering was already requested, the load failure is also reported as
                        // a show error so the waiting view is told.
                        if (isRenderCalled.get()) {
                            callAdShowError(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ads) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful callback with a null or empty list still counts as a
                        // failure, reported with code 40003.
                        if (ads != null && !ads.isEmpty()) {
                            loadAdSuccess(ads.get(0));
                        } else {
                            callLoadAdFail(40003, "广告请求成功，但返回结果是空");
                        }
                    }
                });
            }

        });
    }

    private void loadAdSuccess(KsNativeAd ksAd) {
        ad = ksAd;
        desc = ksAd.getAdDescription();
        // Uses the app name, falling back to the product name when the app name is blank.
        name = Validation.isBlank(ksAd.getAppName()) ? ksAd.getProductName() : ksAd.getAppName();
        isApp = ksAd.getInteractionType() == 1;
        // Material types 1 and 8 are both treated as video.
        isVideo = ksAd.getMaterialType() == 1
                || ksAd.getMaterialType() == 8;
        videoWidth = ksAd.getVideoWidth();
        videoHeight = ksAd.getVideoHeight();

        //视频也设置图标
        if (!Validation.isBlank(ksAd.getAppIconUrl())) {
            icon = new AdImage(ksAd.getAppIconUrl(), 512, 512);
        }
        // When an image list exists it replaces images with a fresh list of every entry; only when
        // it is null or empty is the video cover used as mainImage.
        List<KsImage> ksImage = ksAd.getImageList();
        if (ksImage != null && !ksImage.isEmpty()) {
            images = new ArrayList<>();
            for (int i = 0; i < ksImage.size(); i++) {
                KsImage image = ksImage.get(i);
                images.add(new AdImage(image.getImageUrl(), image.getWidth(), image.getHeight()));
            }
        } else {
            KsImage watermarkImage = ksAd.getVideoCoverImage();
            if (watermarkImage != null) {
                mainImage = new AdImage(watermarkImage.getImageUrl(), watermarkImage.getWidth(), watermarkImage.getHeight());
            }
        }

        // A blank action description is replaced by a localized label, one for app ads and another
        // for all other ads.
        creativeText = ksAd.getActionDescription();
        if (Validation.isBlank(creativeText)) {
            if (isApp) {
                creativeText = MainApplication.getResString(R.string.click_download);
            } else {
                creativeText = MainApplication.getResString(R.string.go_detail);
            }
        }

        if (isApp) {
            appInfo = new AppInfo();
            appInfo.name = ksAd.getAppName();
            appInfo.version = ksAd.getAppVersion();
            appInfo.publisher = ksAd.getCorporationName();
            appInfo.functionUrl = ksAd.getIntroductionInfoUrl();
            appInfo.permissionUrl = ksAd.getPermissionInfoUrl();
            appInfo.privacyUrl = ksAd.getAppPrivacyUrl();
        }

        appPackage = ad.getAppPackageName();
        appName = ksAd.getAppName();

        // Title priority: the inherited title, then name, then desc, each used only if the one
        // before is blank.
        adTitle = title;
        if (Validation.isBlank(adTitle)) {
            adTitle = name;
            if (Validation.isBlank(adTitle)) {
                adTitle = desc;
            }
        }

        adCorporation = ksAd.getCorporationName();


        // Material URL priority: video URL, first image, app icon, video cover. For example, an ad
        // with no video, an empty image list and a blank icon ends up with the cover image URL.
        adMaterialUrl = ksAd.getVideoUrl();
        if (Validation.isBlank(adMaterialUrl)) {
            ksImage = ksAd.getImageList();
            if (ksImage != null && !ksImage.isEmpty()) {
                adMaterialUrl = ksImage.get(0).getImageUrl();
            } else {
                adMaterialUrl = ksAd.getAppIconUrl();
                if (Validation.isBlank(adMaterialUrl)) {
                    KsImage watermarkImage = ksAd.getVideoCoverImage();
                    if (watermarkImage != null) {
                        adMaterialUrl = watermarkImage.getImageUrl();
                    }
                }
            }
        }

        // BiddingType 0 reports success without a price; any other value passes the SDK eCPM into
        // the bid.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ksAd.getECPM());
        }
    }

    /**
     * Calls super first, then fails the render when no ad has loaded. Each view goes into a map of
     * click types passed to the SDK; a later put overwrites an earlier one, so a view in both
     * clickViews and creativeViews ends up with type 1. Render success is reported right after
     * registration, before the SDK's own show callback.
     */
    @Override
    public void registerView(Activity activity, AdView adView) {
        super.registerView(activity, adView);
        if (ad == null) {
            callAdRenderFail();
            return;
        }

        boolean isSplash = adView instanceof SplashAdView;

        KsNativeAd ksAd = ad;
        Map<View, Integer> typeMap = new HashMap<>();
        // Click views get type 2 when AppManager reports ad confirmation is on, otherwise type 1.
        int clickType = AppManager.getInstance().isAdConfirm() ? 2 : 1;

        for (int i = 0; i < adView.clickViews.size(); i++) {
            View imageView = adView.clickViews.get(i);
            typeMap.put(imageView, clickType);
        }
        for (int i = 0; i < adView.creativeViews.size(); i++) {
            View imageView = adView.creativeViews.get(i);
            typeMap.put(imageView, 1);
        }
        if (isVideo && adView.videoContainer != null) {
            // The video starts muted, as set by the builder flags.
            KsAdVideoPlayConfig mVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false)
                    .dataFlowAutoStart(true)
                    .videoAutoPlayType(1)
                    .build();
            View videoView = ksAd.getVideoView(activity, mVideoPlayConfig);
            if (videoView != null) {
                // The SDK view is detached from any earlier parent, since Android throws when a
                // view that already has a parent is added again; the container is cleared so only
                // this video remains.
                ConfigManager.removeFromParent(videoView);
                adView.videoContainer.removeAllViews();
                adView.videoContainer.addView(videoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                //开屏一直摇一摇，不设置点击了
                if (!isSplash) {
                    // Only non-splash views register the video as clickable, with type 3.
                    typeMap.put(videoView, 3);
                }
            }
        }
        // The shake widget appears only when the view, the SDK ad and the slot (CanInteraction ==
        // 1) all allow interaction.
        if (adView.canInteraction() && ksAd.enableRotate() && adSlot.CanInteraction == 1) {
            View rotateView = ksAd.getRotateView(activity);
            if (rotateView != null) {
                ImageView shakeAnimView;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;

                // Splash views host the rotate view in their own interaction container and reuse
                // their icon; other views inflate a separate shake layout and pass it to
                // showInteractionView.
                if (isSplash) {
                    SplashAdView splashAdView = (SplashAdView) adView;
                    splashAdView.interactionContainer.setVisibility(View.VISIBLE);
                    layoutParams.bottomMargin = 0;
                    splashAdView.interactionContainer.addView(rotateView, layoutParams);
                    splashAdView.showShakeView();
                    shakeAnimView = splashAdView.shakeAnimView;
                } else {
                    View shakeView = LayoutInflater.from(activity).inflate(R.layout.view_ad_native_shake, null);
                    FrameLayout frameLayout = shakeView.findViewById(R.id.view_native_ad_shake_interaction);
                    shakeAnimView = shakeView.findViewById(R.id.view_native_ad_shake_icon);
                    frameLayout.setVisibility(View.VISIBLE);
                    frameLayout.addView(rotateView);
                    adView.showInteractionView(shakeView, layoutParams);
                }

                //摇一摇图标在-20度到20度之间来回摆动
                RotateAnimation rotateAnimation = new RotateAnimation(-20, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // A repeat count of -1 repeats forever; with REVERSE mode and 500 ms per pass, one
                // full swing from -20 to 20 degrees and back takes 1000 ms around the icon's
                // center.
                rotateAnimation.setRepeatCount(-1);
                rotateAnimation.setRepeatMode(Animation.REVERSE);
                rotateAnimation.setDuration(500);
                shakeAnimView.startAnimation(rotateAnimation);

            }
        }
        // The close button only reports the close; removing the view is left to the callback's
        // handlers.
        adView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdClose();
            }
        });

        ksAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                isPlaying = true;
            }

            @Override
            public void onVideoPlayPause() {
            }

            @Override
            public void onVideoPlayResume() {
                isPlaying = true;
            }

            @Override
            public void onVideoPlayComplete() {
                isPlaying = false;
            }

            @Override
            public void onVideoPlayError(int errorCode, int extra) {
            }

            @Override
            public void onVideoPlayReady() {
            }
        });

        //使用带创意按钮的注册方法
        ksAd.registerViewForInteraction(activity, adView, typeMap, new KsNativeAd.AdInteractionListener() {

            @Override
            public void onAdShow(KsNativeAd ad) {
                // Exposure is reported when the SDK signals the ad was shown, not when the view is
                // registered.
                callAdExpose();
            }

            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                callAdClick();
            }

            @Override
            public void onDownloadTipsDialogShow() {
                callAdDownloadDialogShow();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                callAdDownloadDialogClose();
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });

        callAdRenderSuccess(adView);
    }

    @Override
    public boolean isValid() {
        // Valid only while the base checks pass, the request reports itself valid and an ad has
        // been loaded.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    protected boolean needDelayNotifyBidding() {
        return true;
    }

    @Override
    public void notifyWinBidding(AdBidding winnerBidding) {
        // The win is reported only for BiddingType 1. With no winner it sends this bid's eCPM
        // alone; otherwise it also sends the winner's eCPM.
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
        // Returns false and reports nothing when no ad was loaded; otherwise marks the load as
        // reported and sends the loss code and reason built from highestBidding and
        // biddingLossType.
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
            // Sends a code 2 exposure-failed report only when the helper yields a reason; a null
            // reason means nothing is sent.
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
    public void resume() {
        super.resume();
        // Restarts the video only if it was playing before the pause and rendering had been
        // requested.
        if (isValid && isVideo && isPlaying && ad != null && isRenderCalled.get()) {
            ad.startVideo();
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Pauses whenever a rendered video ad exists, whether or not it is playing, so isPlaying
        // keeps its earlier value for resume.
        if (isValid && isVideo && ad != null && isRenderCalled.get()) {
            ad.pauseVideo();
        }
    }

    @Override
    public void destroy() {
        // Runs the base teardown, then releases the request if one was created.
        super.destroy();
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
