/*
 * Loads a splash ad from the SDK within a timeout taken from the bidding round and shows it in a
 * container the caller supplies. The constructor marks the material as vertical video. Loads,
 * fresh or cached, go through one listener that reports success (with a price for BiddingType 1)
 * or failure and forwards exposure, click and close. show clears the container before the SDK
 * draws into it, and win and loss notices need a held ad.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.GuangDianTongAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.GdtSplashAdRequest;
import com.fenvatix.model.ad.request.OnGdtSplashAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

/**
 * 【广点通】开屏广告的竞价实现类
 */
public class GdtSplashAdBidding extends SplashAdBidding {

    private SplashAD ad;

    public GdtSplashAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot);
        // Set in the constructor, so the value is in place before any load starts.
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof GdtSplashAdRequest) {
            GdtSplashAdRequest request = (GdtSplashAdRequest) adRequest;
            // Cached requests without an ad return false and are not adopted.
            SplashAD ad = request.getAd();
            if (ad != null) {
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
        // The request's timeout is computed by getTimeout from the round's start time.
        GdtSplashAdRequest request = new GdtSplashAdRequest(adCacheKey, adSlot.SlotId, getTimeout(biddingStartTime));
        this.adRequest = request;
        initAdListener(request);
        // loadAd's return value is stored at once, before onLoad replaces it.
        this.ad = request.loadAd(activity);
    }

    private void initAdListener(GdtSplashAdRequest request) {
        request.setOnAdListener(new OnGdtSplashAdListener() {
            @Override
            public void onLoad(final SplashAD ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ad);
                    }
                });
            }

            @Override
            public void onError(final AdError error, SplashAD ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo info = GuangDianTongAd.getErrorInfo(error);
                        // Only BiddingType 1 slots record a loss reason from the error code.
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(GuangDianTongAd.getBiddingLossReason(info.code));
                        }
                        callLoadAdFail(info.code, info.msg);
                        // The SDK reports a failed show through the same callback.
                        if (isShowCalled.get()) {
                            callAdShowError(info.code, info.msg);
                        }
                    }
                });
            }

            @Override
            public void onExpose() {
                callAdExpose();
            }

            @Override
            public void onClick() {
                callAdClick();
            }

            @Override
            public void onClose() {
                callAdClose();
            }

            @Override
            public void onShow() {
            }
        });
    }

    private void loadAdSuccess(SplashAD ad) {
        this.ad = ad;
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public boolean show(ViewGroup container) {
        super.show(container);
        // With no ad, fails with code 5004 and returns false, leaving the container untouched.
        if (ad == null) {
            callAdShowError(5004, "展示失败，广告为空");
            return false;
        }
        // Clearing first leaves the SDK's splash as the only content of the container.
        container.removeAllViews();
        ad.showAd(container);
        return true;
    }

    @Override
    public boolean isValid() {
        // All four checks must hold: base validity, a request present, that request valid, and an
        // ad held.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding highestLossBidding) {
        // Wins are sent only for BiddingType 1 and only with an ad held; isReport is set first.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            GuangDianTongAd.sendWinBidding(ad, ecpm, highestLossBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // With no ad, nothing is sent and isReport stays unset.
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        GuangDianTongAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void destroy() {
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
