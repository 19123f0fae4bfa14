/*
 * Wraps one Honor express splash ad as a bidder in the splash auction. An ad comes either from a
 * cached request given to setCachedAdRequest or from a new request started by loadBiddingAd. Both
 * paths install the same load listener and end in loadAdSuccess, which copies the ad's metadata
 * into inherited fields and reports success with or without a price. show then places the
 * SDK-built view in the container and maps the SDK's impression, click and close events onto the
 * base class callbacks. Win and loss results go back through HonorAd, and only while an ad is
 * held.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.HonorAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.HonorSplashAdRequest;
import com.fenvatix.validation.Validation;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;

/**
 * 【荣耀广告】开屏广告的竞价实现类. The ad gives its own view, put into the splash container.
 */
public class HonorSplashAdBidding extends SplashAdBidding {

    /**
     * Set only by loadAdSuccess. While it is null, show reports an error and isValid is false.
     */
    private SplashExpressAd ad;

    public HonorSplashAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot);
        // Tells the base class that this bidder's material is vertical video.
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    /**
     * Reuses a request that already holds a loaded ad. It adopts the request, points the listener
     * at this instance, and reports the load at once. It returns false for any other request type
     * or a request without an ad, so the caller can load fresh.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof HonorSplashAdRequest) {
            HonorSplashAdRequest request = (HonorSplashAdRequest) adRequest;
            SplashExpressAd ad = request.getAd();
            if (ad != null) {
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    /**
     * The listener is installed before loadAd so that an early callback reaches this bidder. The
     * outcome arrives later through initAdListener, not from this method.
     */
    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingStartTime) {
        HonorSplashAdRequest request = new HonorSplashAdRequest(adCacheKey, adSlot.SlotId);
        this.adRequest = request;
        initAdListener(request);
        request.loadAd(activity);
    }

    /**
     * Both callbacks move to the load thread before touching state. A failure that arrives after
     * show was already called is also reported as a show error, because that show has nothing to
     * display.
     */
    private void initAdListener(HonorSplashAdRequest request) {
        request.setOnAdListener(new SplashAdLoadListener() {
            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo info = HonorAd.getErrorInfo(errorCode, errorMsg);
                        callLoadAdFail(info.code, info.msg);
                        if (isShowCalled.get()) {
                            callAdShowError(info.code, info.msg);
                        }
                    }
                });
            }

            @Override
            public void onLoadSuccess(final SplashExpressAd ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ad == null) {
                            callLoadAdFail(30005, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(ad);
                        }
                    }
                });
            }
        });
    }

    /**
     * A blank title falls back to the brand. Slots with BiddingType 0 report success without a
     * price. Any other type passes the SDK's ecpm truncated to int, so 152.8 becomes 152.
     */
    private void loadAdSuccess(SplashExpressAd ad) {
        this.ad = ad;
        adRequestId = ad.getRequestId();
        appPackage = ad.getAppPackage();
        appName = ad.getAppName();
        adCorporation = ad.getDeveloperName();
        adTitle = Validation.isBlank(ad.getTitle()) ? ad.getBrand() : ad.getTitle();
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess((int) ad.getEcpm());
        }
    }

    /**
     * Fails when no ad has loaded or when the SDK returns no view. Otherwise it attaches the
     * listener, then puts the view in the container at full size.
     */
    @Override
    public boolean show(ViewGroup container) {
        super.show(container);
        if (ad == null) {
            callAdShowError(30005, "展示失败，广告为空");
            return false;
        }
        View view = ad.getExpressAdView();
        if (view == null) {
            callAdShowError(4, "展示失败，视图为空");
            return false;
        }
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
        // Android's addView throws if the child still has a parent, so the view is detached from
        // any earlier parent before it is added.
        container.removeAllViews();
        ConfigManager.removeFromParent(view);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public boolean isValid() {
        // Needs the base checks to pass, a request that reports itself valid, and a loaded ad.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding firstLossBidding) {
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            HonorAd.sendWinBidding(ad, ecpm, firstLossBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        HonorAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void destroy() {
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
