/*
 * Wraps a CSJ express banner as a bidder that only loads and renders. A new request or an adopted
 * cached one gets a listener whose load callback stores the ad, copies request_id from the media
 * extra info, and reports success without a price. render must follow a successful load: it
 * attaches interaction and dislike callbacks that forward clicks, exposure, render results and
 * dislike closes, and only then starts rendering. Win and loss notices send nothing to the SDK.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.CsjBannerAdRequest;
import com.fenvatix.model.ad.request.OnCsjBannerAdListener;

import java.util.Map;

public class CsjBannerAdBidding extends BannerAdBidding {

    private TTNativeExpressAd ad;

    public CsjBannerAdBidding(BiddingAdCachedManager cachedManager, AdBiddingSlot slot, AdSlot adSlot) {
        super(cachedManager, slot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof CsjBannerAdRequest) {
            CsjBannerAdRequest csjBannerAdRequest = (CsjBannerAdRequest) adRequest;
            TTNativeExpressAd ad = csjBannerAdRequest.getAd();
            if (ad != null) {
                this.adRequest = csjBannerAdRequest;
                initAdListener(csjBannerAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity context, AdBidding bidding, long timeout) {
        // New request bound to this bidding's cache key and slot; the ad arrives only through
        // onLoad, since loadAd's result is not kept.
        CsjBannerAdRequest csjBannerAdRequest = new CsjBannerAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = csjBannerAdRequest;
        initAdListener(csjBannerAdRequest);
        csjBannerAdRequest.loadAd(context);
    }

    private void initAdListener(final CsjBannerAdRequest csjBannerAdRequest) {
        csjBannerAdRequest.setOnAdListener(new OnCsjBannerAdListener() {
            @Override
            public void onLoad(final TTNativeExpressAd ad) {
                // Load success is handed to runOnLoadThread before the ad is stored and reported.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ad);
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(code, message);
                        if (isRenderCalled.get()) callAdShowError(code, message);
                    }
                });
            }
        });
    }

    /**
     * The extra-info map and its request_id are both null-checked; a missing id leaves adRequestId
     * unchanged. No eCPM is passed, so success is always reported without a price.
     */
    private void loadAdSuccess(TTNativeExpressAd ad) {
        this.ad = ad;
        Map<String, Object> extraInfo = ad.getMediaExtraInfo();
        if (extraInfo != null) {
            Object adRequestObj = extraInfo.get("request_id");
            if (adRequestObj != null)
                this.adRequestId = adRequestObj.toString();
        }
        callLoadAdSuccess();
    }


    @Override
    public boolean isValid() {
        // Valid only while the base flag holds, the request exists and is valid, and an ad is
        // loaded.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void render(Activity context) {
        super.render(context);
        if (ad == null) {
            callAdRenderFail(20001, "渲染失败，广告为空");
        } else {
            // Listeners are attached before ad.render() so render results raised by it reach this
            // bidding.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    callAdClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    callAdExpose();
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // A render success that delivers no view is turned into render failure code 4.
                    if (view == null) {
                        callAdRenderFail(4, "渲染失败，视图为空");
                    } else {
                        callAdRenderSuccess(view);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    callAdRenderFail(code, msg);
                }
            });
            ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    callAdClose();
                }

                @Override
                public void onCancel() {

                }
            });
            this.ad.render();
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        return true;
    }

    @Override
    public void notifyWinBidding(AdBidding bidding) {
    }

    /**
     * Releases the request when one exists; the ad field is left as it is.
     */
    public void destroy(){
        if (adRequest != null) adRequest.destroy();
    }
}
