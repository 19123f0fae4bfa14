/*
 * Wraps one Baidu native feed ad as a bidding candidate: it loads a fresh request or reuses a
 * cached one, copies the response's text, images, app details and material URL into inherited
 * fields, then binds the ad to an AdView with an optional muted video and a shake or slide
 * interaction view. SDK load callbacks are passed through runOnLoadThread before they touch state.
 * A win is reported straight to the SDK. A loss against a known winner is deferred:
 * notifyLossBidding arms a 30-second timer, and the first of the timer, a click on the winner,
 * forceNotifyLossBidding or destroy sends the report. isUnSendLossBidding makes sure it is sent at
 * most once, and isShow and isClick carry the winner's exposure and click state into it.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.BaiDuAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.render.AdView;
import com.fenvatix.model.ad.render.SplashAdView;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.BdNativeAdRequest;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BdNativeAdBidding extends NativeAdBidding {

    /**
     * Set true by the video's onResume and false by onCompletion; resume() restarts the player
     * only while this is true, so a finished clip is not replayed.
     */
    private boolean isPlaying = false;

    private NativeResponse ad;
    private XNativeView videoView;

    /**
     * Set only when a loss against a known winner has been scheduled. Until then sendLossBidding
     * does nothing, so the click, force and destroy paths are no-ops for ads that won or lost
     * without a winner.
     */
    private final AtomicBoolean isBiddingLoss = new AtomicBoolean();
    /**
     * Starts true and is flipped by getAndSet on the first send, so the loss report goes out at
     * most once even if the timer, a click and destroy all reach sendLossBidding.
     */
    private final AtomicBoolean isUnSendLossBidding = new AtomicBoolean(true);
    /**
     * Both start at 2 and go into the loss map unchanged unless the winning ad is exposed (isShow
     * 1, isClick 0) or clicked (isClick 1) before the report is sent.
     */
    private int isShow = 2, isClick = 2;
    /**
     * Timer and pending task for the deferred loss report; sendLossBidding cancels, shuts down and
     * nulls both.
     */
    private ScheduledExecutorService lossScheduler;
    private ScheduledFuture<?> lossScheduledFuture;

    public BdNativeAdBidding(BiddingAdCachedManager adCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(adCachedManager, adBiddingSlot, adSlot, new AdImageRes(R.drawable.ad_baidu_logo, R.drawable.ad_baidu_logo_black, 40, 36));
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // A cached request is reused only if it is a Baidu native request whose first response
        // still reports ready; otherwise false lets the caller load afresh. The listener is
        // attached before loadAdSuccess so later SDK callbacks on the reused request reach this
        // instance.
        if (adRequest instanceof BdNativeAdRequest) {
            BdNativeAdRequest request = (BdNativeAdRequest) adRequest;
            List<NativeResponse> ads = request.getAd();
            if (ads != null && !ads.isEmpty()) {
                NativeResponse ad = ads.get(0);
                if (isValid(ad)) {//需要检测下缓存广告是否有效
                    this.adRequest = request;
                    initAdListener(request);
                    loadAdSuccess(ad);
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long timeout) {
        // The request is stored and given its listener before loadAd, so callbacks that come back
        // reach this object; adBidding and timeout are not used here.
        BdNativeAdRequest request = new BdNativeAdRequest(adCacheKey, adSlot.SlotId);
        this.adRequest = request;
        initAdListener(request);
        request.loadAd(activity, adBiddingSlot.SlotType);
    }

    private void initAdListener(BdNativeAdRequest request) {
        request.setOnAdListener(new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNoAd(int code, String message, NativeResponse nativeResponse) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failed response is kept in ad so notifyLossBidding can still send a
                        // report through it.
                        ad = nativeResponse;
                        // Only slots with BiddingType 1 record a loss reason, mapped from the SDK
                        // code, which later goes into the loss map.
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(BaiDuAd.getBiddingLossReason(code));
                        }
                        callLoadAdFail(code, message);
                        // If registerView already ran, the waiting view must also be told that the
                        // show failed, not just the load.
                        if (isRenderCalled.get()) {
                            callAdShowError(code, message);
                        }
                    }
                });

            }

            @Override
            public void onNativeFail(int code, String message, NativeResponse nativeResponse) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // Handled the same way as onNoAd: keep the response, record a loss reason
                        // for BiddingType 1, fail the load and, if rendering was requested, fail
                        // the show.
                        ad = nativeResponse;
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(BaiDuAd.getBiddingLossReason(code));
                        }
                        callLoadAdFail(code, message);
                        if (isRenderCalled.get()) {
                            callAdShowError(code, message);
                        }
                    }
                });

            }

            @Override
            public void onNativeLoad(List<NativeResponse> ads) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success callback with an empty list is treated as a load failure under
                        // the local code 200000.
                        if (ads == null || ads.isEmpty()) {
                            callLoadAdFail(200000, "广告请求成功，但返回结果是空");
                            return;
                        }

                        // Only the first response is used; any others in the list are ignored.
                        NativeResponse ad = ads.get(0);
                        loadAdSuccess(ad);
                    }
                });
            }

            /**
             * 落地页关闭回调
             */
            @Override
            public void onLpClosed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }
        });
    }

    private void loadAdSuccess(NativeResponse ad) {
        this.ad = ad;
        title = ad.getTitle();
        desc = ad.getDesc();
        name = ad.getBrandName();
        // Action type 2 marks an app ad, which decides the default button text and whether appInfo
        // is filled.
        isApp = ad.getAdActionType() == 2;
        // VIDEO and LIVE materials both count as video, so registerView builds a player for
        // either.
        isVideo = ad.getMaterialType() == NativeResponse.MaterialType.VIDEO
                || ad.getMaterialType() == NativeResponse.MaterialType.LIVE;
        // The player size is taken from the main picture dimensions.
        videoWidth = ad.getMainPicWidth();
        videoHeight = ad.getMainPicHeight();

        if (!Validation.isBlank(ad.getIconUrl())) {
            icon = new AdImage(ad.getIconUrl());
        }

        if (!Validation.isBlank(ad.getImageUrl())) {
            mainImage = new AdImage(ad.getImageUrl(), ad.getMainPicWidth(), ad.getMainPicHeight());
        }

        // Each extra picture URL becomes an AdImage without a size.
        List<String> multiPicUrls = ad.getMultiPicUrls();
        if (multiPicUrls != null && !multiPicUrls.isEmpty()) {
            images = new ArrayList<>();
            for (int i = 0; i < multiPicUrls.size(); i++) {
                images.add(new AdImage(multiPicUrls.get(i)));
            }
        }

        creativeText = ad.getActButtonString();
        // When the SDK gives no button text, a download label is used for app ads and a detail
        // label for the rest.
        if (Validation.isBlank(creativeText)) {
            if (isApp) {
                creativeText = MainApplication.getResString(R.string.click_download);
            } else {
                creativeText = MainApplication.getResString(R.string.go_detail);
            }
        }

        if (isApp) {
            appInfo = new AppInfo();
            appInfo.name = ad.getBrandName();
            appInfo.version = ad.getAppVersion();
            appInfo.publisher = ad.getPublisher();
            appInfo.functionUrl = ad.getAppFunctionLink();
            appInfo.permissionUrl = ad.getAppPermissionLink();
            appInfo.privacyUrl = ad.getAppPrivacyLink();
        }

        appPackage = ad.getAppPackage();
        appName = ad.getBrandName();

        // adRequestId is set only when the SDK data holds a request id; otherwise it keeps its
        // earlier value.
        Object requestId = ad.getAdDataForKey("request_id");
        if (requestId != null) {
            adRequestId = requestId.toString();
        }

        adTitle = title;
        // A blank title falls back to the description.
        if (Validation.isBlank(adTitle)) {
            adTitle = desc;
        }

        adCorporation = ad.getPublisher();
        // Material URL priority is video, then main image, then first extra picture, then icon;
        // for example no video, no image and pictures [a, b] give a.
        adMaterialUrl = ad.getVideoUrl();
        if (Validation.isBlank(adMaterialUrl)) {
            adMaterialUrl = ad.getImageUrl();
            if (Validation.isBlank(adMaterialUrl)) {
                multiPicUrls = ad.getMultiPicUrls();
                if (multiPicUrls != null && !multiPicUrls.isEmpty()) {
                    adMaterialUrl = multiPicUrls.get(0);
                } else {
                    adMaterialUrl = ad.getIconUrl();
                }
            }
        }

        // BiddingType 0 reports success without a price; any other type passes the response's ECPM
        // level as the bid.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPMLevel());
        }
    }

    @Override
    public void registerView(Activity activity, AdView adView) {
        super.registerView(activity, adView);
        // ad is null when no response ever arrived, so rendering fails at once and nothing is
        // bound.
        if (ad == null) {
            callAdRenderFail();
            return;
        }
        // Splash views get no inline video and use their own interaction text and sizing below.
        boolean isSplash = adView instanceof SplashAdView;
        //绑定视频view
        if (isVideo && !isSplash && adView.videoContainer != null) {
            XNativeView xNativeView = new XNativeView(activity);
            // The player starts muted, and whether it shows the download frame follows the app's
            // ad-confirm setting.
            xNativeView.setVideoMute(true);
            xNativeView.setUseDownloadFrame(AppManager.getInstance().isAdConfirm());

            xNativeView.setNativeVideoListener(new INativeVideoListener() {
                @Override
                public void onRenderingStart() {
                }

                @Override
                public void onResume() {
                    isPlaying = true;
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onCompletion() {
                    isPlaying = false;
                }

                @Override
                public void onError() {

                }

            });
            // The container is cleared first so registering again does not stack players; the
            // player joins clickViews so taps on it count as clicks.
            adView.videoContainer.removeAllViews();
            adView.videoContainer.addView(xNativeView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            xNativeView.setNativeItem(ad);
            adView.clickViews.add(xNativeView);
            // Kept for pause and resume; it is rendered only after callAdRenderSuccess at the end
            // of this method.
            videoView = xNativeView;
        }

        //摇一摇
        if (adView.canInteraction() && adSlot.CanInteraction == 1) {
            // Interaction area sizes are turned from pixels into dp and rounded up, since size is
            // later turned back into pixels with convertDpToPx.
            boolean hasWidth = adView.interactionWidth > 0, hasHeight = adView.interactionHeight > 0;
            int w = 0, h = 0;
            if (hasWidth) {
                w = (int) Math.ceil(ConfigManager.convertPxToDp(activity, adView.interactionWidth));
            }
            if (hasHeight) {
                h = (int) Math.ceil(ConfigManager.convertPxToDp(activity, adView.interactionHeight));
            }

            // The default size is the shake icon height plus padding on both sides, in dp, and
            // never below 100.
            int defaultSize = ConfigManager.getCachedResSize(activity, R.drawable.ad_shake).getHeight()
                    + activity.getResources().getDimensionPixelSize(R.dimen.padding9) * 2;
            int size = (int) Math.ceil(ConfigManager.convertPxToDp(activity, defaultSize));
            size = Math.max(size, 100);

            int shakeSize1 = 0;
            // The smaller of the known dimensions limits the shake view; a missing dimension is
            // left out.
            if (hasWidth && hasHeight) {
                shakeSize1 = Math.min(w, h);
            } else if (hasWidth) {
                shakeSize1 = w;
            } else if (hasHeight) {
                shakeSize1 = h;
            }
            // A default that does not fit is cut to three fifths of the space, but not below 80 or
            // the space itself: space 120 and size 130 give 72, raised to 80; space 60 gives 36,
            // raised to 60.
            if (shakeSize1 > 0 && size >= shakeSize1) {
                size = shakeSize1 * 3 / 5;
                if (size < 80) {
                    size = Math.min(shakeSize1, 80);
                }
            }
            View shakeView = ad.renderShakeView(size, size, new NativeResponse.AdShakeViewListener() {
                @Override
                public void onDismiss() {
                    adView.closeInteractionView();
                }
            });

            // Without a shake view the code tries a slide view; a splash uses a quarter of the
            // real screen height, and any other view uses 120 dp for a missing dimension.
            if (shakeView == null) {
                if (isSplash) {
                    h = (int) Math.ceil(ConfigManager.convertPxToDp(activity, ConfigManager.getScreenRealSize(activity).getHeight() / 4));
                } else if (!hasHeight) {
                    h = 120;
                }
                if (!hasWidth) {
                    w = 120;
                }
                View slideView = ad.renderSlideView(w, h, 3, new NativeResponse.AdShakeViewListener() {
                    @Override
                    public void onDismiss() {
                        adView.closeInteractionView();
                    }
                });
                // When neither a shake nor a slide view is returned, no interaction view is shown.
                if (slideView != null) {
                    if (isSplash) {
                        SplashAdView splashAd = (SplashAdView) adView;
                        // The splash container height is set to the slide height in pixels so the
                        // slide view fits.
                        splashAd.setInteractionPadding(activity.getResources().getDimensionPixelSize(R.dimen.padding9));
                        ViewGroup.LayoutParams containerLayoutParams = splashAd.interactionContainer.getLayoutParams();
                        containerLayoutParams.height = ConfigManager.convertDpToPx(activity, h);
                        splashAd.interactionContainer.setLayoutParams(containerLayoutParams);
                        splashAd.setInteractionText(MainApplication.getResString(R.string.ad_slide));
                    }

                    adView.showInteractionView(slideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } else {
                if (isSplash) {
                    ((SplashAdView) adView).setInteractionText(MainApplication.getResString(R.string.ad_shake));
                }
                // The shake view spans the full width, is size dp tall and sits centred.
                FrameLayout.LayoutParams layoutParams
                        = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConfigManager.convertDpToPx(activity, size));
                layoutParams.gravity = Gravity.CENTER;
                adView.showInteractionView(shakeView, layoutParams);
            }
        }
        // Only the download window show and close events are passed on to the parent; the other
        // privacy callbacks are ignored.
        ad.setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {
                callAdDownloadDialogShow();
            }

            @Override
            public void adDownloadWindowClose() {
                callAdDownloadDialogClose();
            }

            @Override
            public void onADFunctionClick() {

            }

            @Override
            public void onADPermissionShow() {

            }

            @Override
            public void onADPermissionClose() {

            }

            @Override
            public void onADPrivacyClick() {

            }
        });
        // The close button only reports the close; dismissing the view is left to callAdClose.
        adView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdClose();
            }
        });
        // Clicks and exposures are forwarded to the parent, and an exposure failure becomes a show
        // error carrying the SDK reason code.
        ad.registerViewForInteraction(adView, adView.clickViews, adView.creativeViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                callAdClick();
            }

            @Override
            public void adActReward(int reward) {
            }

            @Override
            public void adActRewardSuccess() {
            }

            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onADExposed() {
                callAdExpose();
            }

            @Override
            public void onADExposureFailed(int reason) {
                callAdShowError(reason, "曝光失败");
            }

            @Override
            public void onADStatusChanged() {
            }
        });

        // Render success is reported before the video starts rendering.
        callAdRenderSuccess(adView);

        if (videoView != null) {
            videoView.render();
        }
    }

    private boolean isValid(NativeResponse ad) {
        // Readiness is checked against the application context, not the activity.
        return ad != null && ad.isReady(MainApplication.getApplication());
    }

    @Override
    public boolean isValid() {
        // Valid only when the parent state, the request and the response are all still valid.
        return super.isValid() && adRequest != null && adRequest.isValid() && isValid(ad);
    }

    @Override
    public void notifyWinBidding(AdBidding highestBidding) {
        // A win is reported only for BiddingType 1, and isReport is set before the SDK call so the
        // load info shows it as reported.
        if (adSlot.BiddingType == 1) {
            if (ad != null) {
                //标识已上报
                adLoadInfo.isReport = true;
                ad.biddingSuccess(BaiDuAd.getBiddingWinMap(highestBidding), new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String s, HashMap<String, Object> map) {
                    }
                });
            }
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns true when a report was sent or scheduled and false when there is no response.
        // With no winner the loss is sent at once; with a winner it is held 30 seconds so the
        // winner's exposure and click can be included.
        if (ad != null) {
            //标识已上报
            adLoadInfo.isReport = true;
            if (highestBidding == null) {
                ad.biddingFail(BaiDuAd.getBiddingLossMap(null, biddingLossType, isShow, isClick), new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String s, HashMap<String, Object> map) {
                    }
                });
            } else {
                // isBiddingLoss must be set before scheduling, or sendLossBidding would ignore the
                // timer. If creating the timer throws, the error is swallowed and only a click,
                // force or destroy can send the report.
                isBiddingLoss.set(true);
                try {
                    lossScheduler = Executors.newSingleThreadScheduledExecutor();
                    if (!lossScheduler.isShutdown()) {
                        lossScheduledFuture = lossScheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                sendLossBidding();
                            }
                        }, 30 * 1000, TimeUnit.MILLISECONDS);
                    }
                } catch (Throwable ex) {
                }
            }
            return true;
        }

        return false;
    }

    @Override
    protected void forceNotifyLossBidding() {
        // Sends any pending loss report now instead of waiting for the timer.
        sendLossBidding();
    }

    @Override
    public void notifyHighestBiddingExpose() {
        // The winner was shown, so the report says shown and not clicked unless a click follows.
        isShow = 1;
        isClick = 0;
    }

    @Override
    public void notifyHighestBiddingClick() {
        isClick = 1;
        // A click on the winner sends the loss report at once, without waiting for the timer.
        sendLossBidding();
    }

    private void sendLossBidding() {
        // Nothing happens unless a deferred loss was armed; the report itself also needs a
        // response and a winner.
        if (isBiddingLoss.get()) {
            if (this.ad != null && this.highestBidding != null
                    && isUnSendLossBidding.getAndSet(false)) {
                this.ad.biddingFail(BaiDuAd.getBiddingLossMap(this.highestBidding, biddingLossType, isShow, isClick), new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean isSuccess, String s, HashMap<String, Object> map) {
                    }
                });
            }

            // The timer task is cancelled without interrupting it, because that task may be the
            // caller; the timer is then shut down and both fields are nulled.
            try {
                if (lossScheduledFuture != null) {
                    lossScheduledFuture.cancel(false);
                }
            } catch (Throwable ex) {

            }
            lossScheduledFuture = null;

            try {
                if (lossScheduler != null) {
                    lossScheduler.shutdown();
                }
            } catch (Throwable ex) {

            }
            lossScheduler = null;
        }

    }

    @Override
    public void resume() {
        super.resume();
        // Only a video that was playing is resumed; pause always pauses the player.
        if (videoView != null && isPlaying) {
            videoView.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        videoView = null;
        // Any pending loss report is sent before the request is destroyed, while the response can
        // still be used.
        sendLossBidding();
        if (adRequest != null) {
            adRequest.destroy();
        }
    }

    @Override
    protected boolean needDelayNotifyBidding() {
        // Returns true unconditionally, which matches the deferred loss reporting above.
        return true;
    }
}
