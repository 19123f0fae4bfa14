/*
 * Adapts a CSJ splash ad to the bidding flow, using the same two paths as the rewarded bidding:
 * adopting a cached request or loading a new one. The load timeout is whatever time remains since
 * biddingStartTime. A failure that arrives after show was called is also reported as a show error,
 * and a timeout becomes load failure -2. show places the ad's own view into the caller's container
 * and wires its click, exposure and close events. There is no separate cache-ready step.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.CsjSplashAdRequest;

import java.util.Map;

/**
 * 【穿山甲】开屏广告的竞价实现类. As for CSJ banners, no price is exchanged.
 */
public class CsjSplashAdBidding extends SplashAdBidding {

    private TTSplashAd ad;

    public CsjSplashAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot);
        // Every CSJ splash bidding is marked as vertical video.
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof CsjSplashAdRequest) {
            CsjSplashAdRequest request = (CsjSplashAdRequest) adRequest;
            TTSplashAd ad = request.getAd();
            if (ad != null) {
                // The request is stored before loadAdSuccess so isValid can pass as soon as
                // success is reported.
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingStartTime) {
        // getTimeout turns the bidding start time into the time this load may still take.
        CsjSplashAdRequest request = new CsjSplashAdRequest(adCacheKey, adSlot.SlotId, getTimeout(biddingStartTime));
        this.adRequest = request;
        initAdListener(request);
        request.loadAd(activity);
    }

    private void initAdListener(CsjSplashAdRequest request) {
        request.setOnAdListener(new TTAdNative.SplashAdListener() {
            @Override
            public void onError(final int code, final String message) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(code, message);
                        // If show was already called while the ad was still loading, the failure
                        // is also sent as a show error, so the show side receives an outcome too.
                        if (isShowCalled.get()) {
                            callAdShowError(code, message);
                        }
                    }
                });
            }

            @Override
            public void onTimeout() {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(-2, "加载时间超时");
                    }
                });
            }

            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ad);
                    }
                });
            }
        });
    }

    private void loadAdSuccess(TTSplashAd ad) {
        this.ad = ad;
        Map<String, Object> extraInfo = ad.getMediaExtraInfo();
        if (extraInfo != null && extraInfo.get("request_id") != null) {
            adRequestId = extraInfo.get("request_id").toString();
        }
        callLoadAdSuccess();
    }

    @Override
    public boolean show(ViewGroup container) {
        // The base show always runs first, even when the ad or its view turns out to be missing.
        super.show(container);
        if (ad == null) {
            callAdShowError(20001, "展示失败，广告为空");
            return false;
        }
        // An ad without a splash view reports show error 4 and returns false.
        View view = ad.getSplashView();
        if (view == null) {
            callAdShowError(4, "展示失败，视图为空");
            return false;
        }
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                callAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                callAdExpose();
            }

            @Override
            public void onAdSkip() {
                // Skipping and running out of time both call callAdClose, so a close is reported
                // whichever way the splash ends.
                callAdClose();
            }

            @Override
            public void onAdTimeOver() {
                callAdClose();
            }
        });
        // Anything already in the container is removed, and removeFromParent is called on the
        // view, because addView throws for a view that still has a parent; the view then fills the
        // container.
        container.removeAllViews();
        ConfigManager.removeFromParent(view);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public boolean isValid() {
        // Valid only when the base check passes, the stored request exists and is valid, and an ad
        // was received.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    protected boolean notifyLossBidding() {
        return true;
    }

    @Override
    public void notifyWinBidding(AdBidding bidding) {
    }

    @Override
    public void destroy() {
        // Only the request is released; the ad and its view are not touched here.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
