/*
 * Wraps a splash ad from the union SDK as a bidding candidate. A cached request or a newly created
 * one, which is given a timeout, gets a shared listener, and loadAdSuccess stores the ad, copies
 * app info and reports load success, with ECPM unless BiddingType is 0. show clears the caller's
 * container, installs event forwarding and lets the SDK draw the splash into that container. The
 * ad field set in loadAdSuccess gates show, isValid and the win/loss reports, and render or load
 * failures raise a show error only after show has been requested.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.UMengAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.UmSplashAdRequest;
import com.umeng.union.UMSplashAD;
import com.umeng.union.api.UMUnionApi;

public class UmSplashAdBidding extends SplashAdBidding {
    private UMSplashAD ad;

    public UmSplashAdBidding(BiddingAdCachedManager manager, AdBiddingSlot bidding, AdSlot
            adSlot) {
        super(manager, bidding, adSlot);
        // Sets the material type for this candidate once, right after the base constructor.
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest request) {
        // Accepts a cached request only if it is a splash request that already holds an ad;
        // otherwise returns false so the caller knows the entry could not be used.
        if (request instanceof UmSplashAdRequest) {
            UmSplashAdRequest umAdRequest = (UmSplashAdRequest) request;
            UMSplashAD ad = umAdRequest.getAd();
            if (ad != null) {
                this.adRequest = request;
                initAdListener(umAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding bidding, long timeout) {
        // Unlike the request's other arguments, the timeout is first passed through getTimeout;
        // the listener is attached before loadAd so an early callback is not lost.
        UmSplashAdRequest request = new UmSplashAdRequest(adCacheKey, adSlot.SlotId, getTimeout(timeout));
        adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(UmSplashAdRequest request) {
        request.setOnAdListener(new UMUnionApi.AdRenderListener<UMSplashAD>() {
            @Override
            public void onRenderSuccess(UMUnionApi.AdType adType, UMSplashAD ad) {
            }

            @Override
            public void onRenderFailure(UMUnionApi.AdType adType, String code) {
                // A render failure makes isValid false, records the loss reason when BiddingType
                // is 1, and raises a show error only if show was already called.
                isValid = false;
                if (adSlot.BiddingType == 1){
                    setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                }
                if (isShowCalled.get()) {
                    UMengAd.AdError adError = UMengAd.getAdError(code);
                    callAdShowError(adError.code, adError.msg);
                }
            }

            @Override
            public void onSuccess(UMUnionApi.AdType adType, final UMSplashAD ad) {
                // Load callbacks run on the load thread; a success with a null ad becomes load
                // failure 1009.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ad == null) {
                            callLoadAdFail(1009,
                                    "\u5e7f\u544a\u8bf7\u6c42\u6210\u529f\uff0c\u4f46\u8fd4\u56de\u7ed3\u679c\u662f\u7a7a");
                        } else {
                            loadAdSuccess(ad);
                        }
                    }
                });
            }

            @Override
            public void onFailure(UMUnionApi.AdType adType, final String code) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The load failure is always reported; a show error is added only when
                        // show was already requested.
                        UMengAd.AdError adError = UMengAd.getAdError(code);
                        callLoadAdFail(adError.code, adError.msg);
                        if (isShowCalled.get()) {
                            callAdShowError(adError.code, adError.msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only app info is copied; without it adTitle and the app fields keep their previous values.
     */
    private void loadAdSuccess(UMSplashAD ad) {
        this.ad = ad;
        UMUnionApi.DownloadAppInfo downloadAppInfo = ad.getAppInfo();
        if (downloadAppInfo != null) {
            adTitle = downloadAppInfo.getAppName();
            appPackage = downloadAppInfo.getPackageName();
            appName = downloadAppInfo.getAppName();
            adCorporation = downloadAppInfo.getDeveloper();
        }
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    /**
     * Runs the base show first, then fails with 1009 if no ad was loaded. The container is emptied
     * so the splash is its only content, and the listener is set before ad.show so display events
     * reach the base callbacks.
     */
    @Override
    public boolean show(ViewGroup container) {
        super.show(container);
        if (ad == null) {
            callAdShowError(1009, "\u5c55\u793a\u5931\u8d25\uff0c\u5e7f\u544a\u4e3a\u7a7a");
            return false;
        }

        container.removeAllViews();
        ad.setAdEventListener(new UMUnionApi.SplashAdListener() {
            @Override
            public void onExposed() {
                callAdExpose();
            }

            @Override
            public void onClicked(View view) {
                callAdClick();
            }

            @Override
            public void onDismissed() {
                callAdClose();
            }

            @Override
            public void onError(int i, String message) {
                callAdShowError(i, message);
            }
        });

        ad.show(container);
        return true;
    }

    @Override
    public boolean isValid() {
        // Valid only when the base check passes, the request exists and is valid, and an ad was
        // loaded.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding bidding) {
        // A win is reported only when BiddingType is 1 and an ad exists; isReport records that a
        // report was sent.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            UMengAd.sendWinBidding(ad, bidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false with no ad, otherwise sends the loss with the highest bid and recorded
        // reason and returns true.
        if (ad == null) {
            return false;
        } else {
            adLoadInfo.isReport = true;
            UMengAd.sendLossBidding(ad, highestBidding, biddingLossType);
            return true;
        }
    }

    @Override
    public void destroy() {
        // Releases the request if one was created.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
