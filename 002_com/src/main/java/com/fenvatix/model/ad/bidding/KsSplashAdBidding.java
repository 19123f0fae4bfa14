/*
 * Wraps a splash-screen ad from the com.kwad.sdk API as one participant in ad bidding. The ad
 * arrives either from a cached request through setCachedAdRequest or from a fresh
 * KsSplashAdRequest started by loadBiddingAd. Both paths attach the same listener and end in
 * loadAdSuccess, which stores the ad, derives title, material URL and material type, and reports
 * load success with or without an eCPM. show then builds the SDK view inside a container and
 * routes clicks, exposure, errors and closing to the base callbacks. The notify methods report the
 * bidding outcome back to the SDK ad.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.KuaiShouAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.KsSplashAdRequest;
import com.fenvatix.validation.Validation;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.KSAdInfoData;

import java.util.List;

public class KsSplashAdBidding extends SplashAdBidding {

    private KsSplashScreenAd ad;
    /**
     * Starts true and is cleared by whichever comes first of a show error, show end, skip or null
     * view, so one show yields at most one callAdShowError or callAdClose from these paths;
     * nothing in this class sets it back to true.
     */
    private boolean isShowing = true;

    public KsSplashAdBidding(BiddingAdCachedManager biddingAdCachedManager,
                             AdBiddingSlot adBiddingSlot,
                             AdSlot adSlot) {
        super(biddingAdCachedManager, adBiddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof KsSplashAdRequest) {
            KsSplashAdRequest ksSplashAdRequest = (KsSplashAdRequest) adRequest;
            KsSplashScreenAd ad = ksSplashAdRequest.getAd();
            if (ad != null) {
                this.adRequest = adRequest;
                initAdListener(ksSplashAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(final Activity activity,
                                 final AdBidding adBidding,
                                 long pollingTimeout) {
        // The request is stored in adRequest before loading starts, so isValid and destroy see it
        // even while the load is pending or after it fails.
        KsSplashAdRequest ksSplashAdRequest = new KsSplashAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = ksSplashAdRequest;
        initAdListener(ksSplashAdRequest);
        ksSplashAdRequest.loadAd(activity);
    }

    private void initAdListener(KsSplashAdRequest request) {
        request.setOnAdListener(new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(final int i, final String s) {
                // SDK callbacks are handed to the load thread before any state is touched, so load
                // results are handled there.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(i, s);
                        //已调用展示时，同时通知展示失败
                        if (isShowCalled.get()) {
                            callAdShowError(i, s);
                        }
                    }
                });
            }

            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onSplashScreenAdLoad(final KsSplashScreenAd ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success callback with a null ad is turned into a load failure using
                        // code 40003, the same code show uses when no ad is present.
                        if (ad == null) {
                            callLoadAdFail(40003, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(ad);
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(KsSplashScreenAd ad) {
        this.ad = ad;
        KSAdInfoData ksAdInfoData = ad.getKSAdInfoData();
        if (ksAdInfoData != null) {
            // appName is always the app name, while adTitle falls back from app name to product
            // name to ad description; a blank app name and a product name of "X" gives a title of
            // "X".
            appName = ksAdInfoData.getAppName();
            adTitle = ksAdInfoData.getAppName();
            if (Validation.isBlank(adTitle)) {
                adTitle = ksAdInfoData.getProductName();
                if (Validation.isBlank(adTitle)) {
                    adTitle = ksAdInfoData.getAdDescription();
                }
            }
            // Material URL order is video URL, then the first image, then the app icon, then the
            // video cover; an empty or null image list skips straight to the icon.
            adMaterialUrl = ksAdInfoData.getVideoUrl();
            if (Validation.isBlank(adMaterialUrl)) {
                List<String> imageUrlArray = ksAdInfoData.getImageUrlArray();
                if (imageUrlArray != null && !imageUrlArray.isEmpty()) {
                    adMaterialUrl = imageUrlArray.get(0);
                } else {
                    adMaterialUrl = ksAdInfoData.getAppIconUrl();
                    if (Validation.isBlank(adMaterialUrl)) {
                        adMaterialUrl = ksAdInfoData.getVideoCoverImageUrl();
                    }
                }
            }
        }
        biddingMaterialType = KuaiShouAd.getAdMaterialType(true, ad.getMaterialType());
        // A BiddingType of 0 reports success without a price; any other value passes the ad's eCPM
        // to the base class.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public boolean show(ViewGroup container) {
        // The base show runs before the null check, so even a failed show goes through the base
        // class first.
        super.show(container);
        if (ad == null) {
            callAdShowError(40003, "展示失败，广告为空");
            return false;
        }
        View view = ad.getView(container.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onAdShowError(int i, String s) {
                if (isShowing) {
                    isShowing = false;
                    callAdShowError(i, s);
                }
            }

            @Override
            public void onAdShowStart() {
                callAdExpose();
            }

            @Override
            public void onAdShowEnd() {
                if (isShowing) {
                    isShowing = false;
                    callAdClose();
                }
            }

            @Override
            public void onSkippedAd() {
                if (isShowing) {
                    isShowing = false;
                    callAdClose();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
        // A null view is reported as show error code 4, but only if no other terminal event has
        // already cleared isShowing; the method returns false either way.
        if (view == null) {
            if (isShowing) {
                isShowing = false;
                //渲染失败
                callAdShowError(4, "渲染失败，视图为空");
            }
            return false;
        }
        // Old children are removed so the splash view is the container's only child, and -1 for
        // both sizes is MATCH_PARENT.
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        return true;
    }

    @Override
    public boolean isValid() {
        // Valid only when the base state is valid, a request exists and reports itself valid, and
        // an ad has actually loaded.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding loserAdBidding) {
        // Win reporting happens only for BiddingType 1 with a loaded ad; with no loser only this
        // ad's eCPM is sent, otherwise the loser's eCPM is sent with it.
        if (adSlot.BiddingType != 1 || ad == null) {
            return;
        }
        adLoadInfo.isReport = true;
        if (loserAdBidding == null) {
            ad.setBidEcpm(ecpm);
        } else {
            ad.setBidEcpm(ecpm, loserAdBidding.getEcpm());
        }
    }

    @Override
    protected boolean needDelayNotifyBidding() {
        return true;
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false when no ad was loaded, so nothing is reported; otherwise it marks the load
        // as reported and sends the loss code and reason built from the loss type and the highest
        // bid.
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        ad.reportAdExposureFailed(KuaiShouAd.getBiddingLossCode(biddingLossType), KuaiShouAd.getBiddingLossReason(highestBidding, biddingLossType));
        return true;
    }

    @Override
    public void notifyHighestBiddingExpose() {
        if (ad != null) {
            AdExposureFailedReason reason = KuaiShouAd.getBiddingShowReason(highestBidding, biddingLossType);
            // A null reason means nothing is reported; otherwise the reason goes to the SDK with
            // the fixed code 2.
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
    public void destroy() {
        // Only the request is destroyed; the ad field is kept, so isValid still depends on the
        // request's own validity afterwards.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
