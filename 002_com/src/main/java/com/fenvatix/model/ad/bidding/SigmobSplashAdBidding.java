/*
 * Sigmob's splash ad as one bidder in a splash round. setCachedAdRequest adopts a request already
 * loaded into the cache, and loadBiddingAd starts a new one with the time left in the round. Both
 * paths attach the same listener, and every loaded WindSplashAD passes through loadAdSuccess,
 * which stores it and reports the load to the base. Load results are moved to the load thread,
 * while show, click, close and expose events go through SplashAdBidding's UI-thread helpers. After
 * the round, win or loss notices go out through the ad itself, with maps built by SigmobAd, and
 * adLoadInfo.isReport is set.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.SigmobAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.OnSigmobSplashAdListener;
import com.fenvatix.model.ad.request.SigmobSplashAdRequest;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;

/**
 * 【Sigmob】开屏广告的竞价实现类
 */
public class SigmobSplashAdBidding extends SplashAdBidding {

    private WindSplashAD ad;

    public SigmobSplashAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(manager, adBiddingSlot, adSlot);
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // A request of another type, or one that holds no ad yet, gives false and leaves this
        // bidding's fields untouched.
        if (adRequest instanceof SigmobSplashAdRequest) {
            SigmobSplashAdRequest request = (SigmobSplashAdRequest) adRequest;
            WindSplashAD ad = request.getAd();
            if (ad != null) {
                this.adRequest = request;
                // The listener is attached before the success is reported, so later show, click
                // and close events of the cached ad reach this bidding.
                initAdListener(request);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingStartTime) {
        // getTimeout can shorten the wait: with a slot Timeout of 3000 ms, 800 ms already used and
        // IsAdDecreaseTimeout at 1, the request gets 2200 ms.
        SigmobSplashAdRequest request = new SigmobSplashAdRequest(adCacheKey, adSlot.SlotId, getTimeout(biddingStartTime));
        this.adRequest = request;
        initAdListener(request);
        // Whatever loadAd returns is kept for now; onLoad later overwrites this field through
        // loadAdSuccess.
        ad = request.loadAd();
    }

    private void initAdListener(SigmobSplashAdRequest request) {
        request.setOnAdListener(new OnSigmobSplashAdListener() {
            @Override
            public void onLoad(final WindSplashAD ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ad);
                    }
                });
            }

            @Override
            public void onError(final WindAdError error, WindSplashAD ad) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A loss reason is recorded from the error code only when BiddingType is
                        // 1; notifyLossBidding sends it later.
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(SigmobAd.getBiddingLossReason(error.getErrorCode()));
                        }
                        callLoadAdFail(error.getErrorCode(), error.getMessage());
                        // If show was already called, the load error also reaches the splash
                        // listener as a show error, and callAdShowError delivers at most one of
                        // these.
                        if (isShowCalled.get()) {
                            callAdShowError(error.getErrorCode(), error.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onShowError(WindAdError error) {
                callAdShowError(error.getErrorCode(), error.getMessage());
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
            public void onExpose() {
                callAdExpose();
            }
        });
    }

    private void loadAdSuccess(WindSplashAD ad) {
        this.ad = ad;
        // BiddingType 0 reports success without a price; any other value passes the ad's eCPM to
        // the base.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getEcpm());
        }
    }

    @Override
    public boolean show(ViewGroup container) {
        // The base records the show call before the null check, so a load error that arrives
        // afterwards is still reported as a show error.
        super.show(container);
        if (ad == null) {
            callAdShowError(600100, "展示失败，广告为空");
            return false;
        }
        // The container is emptied first, so the splash is the only view left in it.
        container.removeAllViews();
        ad.show(container);
        return true;
    }

    @Override
    public boolean isValid() {
        // The bidding counts as usable only while its request reports itself valid and an ad is
        // held.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding highestLossBidding) {
        // A win notice is sent only for BiddingType 1, but a loss notice below is sent for any
        // type whenever an ad exists.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            ad.sendWinNotificationWithInfo(SigmobAd.getBiddingWinMap(this, highestLossBidding));
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        ad.sendLossNotificationWithInfo(SigmobAd.getBiddingLossMap(highestBidding, biddingLossType));
        return true;
    }

    @Override
    public void destroy() {
        // Only the request is destroyed; the ad field keeps its reference.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
