/*
 * Runs a Huawei PPSBannerView banner through the shared banner bidding flow. A load either reuses
 * a cached HwBannerAdRequest that already holds a view or builds a new request. In both cases the
 * same listener is attached, and its callbacks go through runOnLoadThread before they update the
 * stored view and report success, failure or close to the base class. When BiddingType is 1 and
 * the view reports a positive price, that price is reported in fen; otherwise success is reported
 * without a price. render, resume and pause act on the stored view, and destroy releases the
 * request.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.HuaWeiAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.HwBannerAdRequest;
import com.fenvatix.model.ad.request.OnHwBannerAdListener;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.openalliance.ad.views.PPSBannerView;

/**
 * 【华为广告】Banner广告的竞价实现类
 */
public class HwBannerAdBidding extends BannerAdBidding {

    private PPSBannerView ad;

    public HwBannerAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof HwBannerAdRequest) {
            HwBannerAdRequest hwBannerAdRequest = (HwBannerAdRequest) adRequest;
            PPSBannerView ad = hwBannerAdRequest.getAd();
            if (ad != null) {
                this.adRequest = hwBannerAdRequest;
                initAdListener(hwBannerAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingTimeout) {
        HwBannerAdRequest hwBannerAdRequest =
                new HwBannerAdRequest(adCacheKey, adSlot.SlotId, adSlot.BiddingType == 1, adSlot.TradeTimeout);
        this.adRequest = hwBannerAdRequest;
        initAdListener(hwBannerAdRequest);
        this.ad = hwBannerAdRequest.loadAd();
    }

    private void initAdListener(final HwBannerAdRequest hwBannerAdRequest) {
        hwBannerAdRequest.setOnAdListener(new OnHwBannerAdListener() {
            @Override
            public void onError(final int errorCode, PPSBannerView ppsBannerView) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failing view is still stored, so render and isValid see it rather
                        // than an earlier one.
                        ad = ppsBannerView;
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(HuaWeiAd.getBiddingLossReason(errorCode));
                        }
                        String errorMsg = HuaWeiAd.getErrorMsg(errorCode);
                        callLoadAdFail(errorCode, errorMsg);
                        // If render was already requested, the load failure is also reported as a
                        // show error.
                        if (isRenderCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(final PPSBannerView ppsBannerView) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ppsBannerView);
                    }
                });
            }

            @Override
            public void onClose() {
                callAdClose();
            }
        });
    }

    private void loadAdSuccess(PPSBannerView ad) {
        this.ad = ad;
        // When BiddingType is 0, success is reported without a price and getBiddingInfo is never
        // read.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
            return;
        }
        BiddingInfo biddingInfo = ad.getBiddingInfo();
        if (biddingInfo == null) {
            callLoadAdSuccess();
        } else {
            Float price = biddingInfo.getPrice();
            // A null or non-positive price falls back to a success with no price. The cast
            // truncates, so a price of 1.234 becomes 123 fen.
            if (price == null || price <= 0) {
                callLoadAdSuccess();
            } else {
                // price is in yuan, reported in fen
                callLoadAdSuccess((int) (price * 100));
            }
        }
    }

    @Override
    public void render(Activity activity) {
        super.render(activity);
        // Render fails with code 494 when neither loadAd nor a load callback left a view.
        if (ad == null) {
            callAdRenderFail(494, "渲染失败，广告为空");
        } else {
            callAdRenderSuccess(ad);
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    protected boolean notifyLossBidding() {
        return false;
    }

    @Override
    public void notifyWinBidding(AdBidding lossHigherAd) {
        // 华为广告不通知竞胜结果
    }

    @Override
    public void resume() {
        super.resume();
        // The view is resumed only after render was called while the ad is still marked valid;
        // pause below uses the same check.
        if (isValid && ad != null && isRenderCalled.get()) {
            ad.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (isValid && ad != null && isRenderCalled.get()) {
            ad.pause();
        }
    }

    @Override
    public void destroy() {
        // destroy does not call super.destroy; it only releases the request, when one exists.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }

}
