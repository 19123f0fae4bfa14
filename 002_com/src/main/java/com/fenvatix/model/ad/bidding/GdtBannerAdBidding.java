/*
 * Loads one banner view from the ad SDK for a bidding round, either fresh through loadBiddingAd or
 * by adopting a cached request in setCachedAdRequest. Both paths attach the same listener before a
 * result can arrive. A loaded view is stored in ad and reported to the base class, with a price
 * only when BiddingType is 1. render later hands that view over, or reports a render failure when
 * there is none. Win and loss notices go to GuangDianTongAd only while a view is held, and destroy
 * releases the request.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.GuangDianTongAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.GdtBannerAdRequest;
import com.fenvatix.model.ad.request.OnGdtBannerAdListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 【广点通】Banner广告的竞价实现类
 */
public class GdtBannerAdBidding extends BannerAdBidding {

    /**
     * The banner view being bid with; render, isValid and both bidding notices depend on it being
     * non-null.
     */
    private UnifiedBannerView ad;

    public GdtBannerAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // Returns false for a request of another type or one holding no view, so the caller can
        // load anew; on success the listener is attached before loadAdSuccess reports the cached
        // view.
        if (adRequest instanceof GdtBannerAdRequest) {
            GdtBannerAdRequest request = (GdtBannerAdRequest) adRequest;
            UnifiedBannerView ad = request.getAd();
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
        GdtBannerAdRequest request = new GdtBannerAdRequest(adCacheKey, adSlot.SlotId);
        this.adRequest = request;
        initAdListener(request);
        // Whatever loadAd returns is kept at once, ahead of the onLoad or onError callbacks, which
        // later overwrite it.
        this.ad = request.loadAd(activity);
    }

    private void initAdListener(GdtBannerAdRequest request) {
        request.setOnAdListener(new OnGdtBannerAdListener() {
            @Override
            public void onLoad(final UnifiedBannerView view) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(view);
                    }
                });
            }

            @Override
            public void onError(final AdError error, final UnifiedBannerView view) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeping the view even on error lets notifyLossBidding, which gives up
                        // when ad is null, still report this loss.
                        ad = view;
                        ErrorInfo info = GuangDianTongAd.getErrorInfo(error);
                        // Only price-bidding slots (BiddingType 1) record why they lost, mapped
                        // from the SDK error code.
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(GuangDianTongAd.getBiddingLossReason(info.code));
                        }
                        callLoadAdFail(info.code, info.msg);
                        // If render was already requested, the load failure is also passed on as a
                        // show error.
                        if (isRenderCalled.get()) {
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
            public void onLeftApplication() {
            }
        });
    }

    private void loadAdSuccess(UnifiedBannerView ad) {
        this.ad = ad;
        // BiddingType 0 carries no price.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public void render(Activity activity) {
        super.render(activity);
        // Rendering never retries a load: with no view it fails with code 5004, otherwise the
        // stored view itself is the rendered result.
        if (ad == null) {
            callAdRenderFail(5004, "渲染失败，广告为空");
        } else {
            callAdRenderSuccess(ad);
        }
    }

    @Override
    public boolean isValid() {
        // False until a view has been loaded or taken from cache, and whenever the request itself
        // reports invalid.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding highestLossBidding) {
        // Wins are reported only for BiddingType 1 slots with a view held; isReport is set before
        // the send.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            GuangDianTongAd.sendWinBidding(ad, ecpm, highestLossBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false without setting isReport when no view exists, so nothing is marked as
        // reported.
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
