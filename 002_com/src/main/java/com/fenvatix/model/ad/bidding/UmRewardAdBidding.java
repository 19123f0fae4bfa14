/*
 * Wraps a rewarded ad from the union SDK as a bidding candidate. A cached request or a newly
 * created one gets a shared listener, and loadAdSuccess stores the ad, copies any app info into
 * inherited fields and reports load success, with or without ECPM depending on BiddingType. The
 * listener also reports cache status through callAdCache: true on render success, false on render
 * failure. directShowAd installs event forwarding and shows the ad on the given activity, and
 * isValid and the win/loss reports depend on the ad field being set.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.UMengAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.UmRewardAdRequest;
import com.umeng.union.UMRewardAD;
import com.umeng.union.api.UMUnionApi;

import java.util.Map;

public class UmRewardAdBidding extends RewardAdBidding {
    private UMRewardAD ad;

    public UmRewardAdBidding(BiddingAdCachedManager manager, AdBiddingSlot bidding, AdSlot adSlot) {
        super(manager, bidding, adSlot);
    }

    /**
     * Adopts a cached request only if it is a rewarded request that already holds an ad, otherwise
     * returns false. Cache status is reported right away only when the request is no longer
     * caching; while it still is, the render callbacks report it.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest request) {
        if (request instanceof UmRewardAdRequest) {
            UmRewardAdRequest umAdRequest = (UmRewardAdRequest) request;
            UMRewardAD ad = umAdRequest.getAd();
            if (ad != null) {
                this.adRequest = request;
                initAdListener(umAdRequest);
                loadAdSuccess(ad);
                if (!umAdRequest.isCaching) {
                    callAdCache(umAdRequest.isCached);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(Activity activity, AdBidding bidding, long timeout) {
        // Stores the request and attaches the listener before loadAd so an early callback finds
        // both.
        UmRewardAdRequest request = new UmRewardAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(UmRewardAdRequest request) {
        request.setOnAdListener(new UMUnionApi.AdRenderListener<UMRewardAD>() {
            @Override
            public void onRenderSuccess(UMUnionApi.AdType adType, UMRewardAD ad) {
                callAdCache(true);
            }

            @Override
            public void onRenderFailure(UMUnionApi.AdType adType, String code) {
                // A render failure makes isValid false, records the loss reason when BiddingType
                // is 1, and reports the cache as failed.
                isValid = false;
                if (adSlot.BiddingType == 1){
                    setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                }
                callAdCache(false);
            }

            @Override
            public void onSuccess(UMUnionApi.AdType adType, final UMRewardAD ad) {
                // Load callbacks run on the load thread; a success with a null ad is reported as
                // load failure 1009.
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
                        // The load failure is always reported; a show error is added only if show
                        // was already requested.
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
     * Only app info is copied; when the SDK returns none, adTitle and the app fields keep their
     * prior values.
     */
    private void loadAdSuccess(UMRewardAD ad) {
        this.ad = ad;
        UMUnionApi.DownloadAppInfo downloadAppInfo = ad.getAppInfo();
        if (downloadAppInfo != null) {
            adTitle = downloadAppInfo.getAppName();
            appPackage = downloadAppInfo.getPackageName();
            appName = downloadAppInfo.getAppName();
            adCorporation = downloadAppInfo.getDeveloper();
        }
        // BiddingType 0 reports success without a price; any other value passes the ad's ECPM.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    /**
     * Returns false after a show error with code 1009 when no ad was loaded. The event listener is
     * set before show so events raised during display go to the base callbacks.
     */
    @Override
    protected boolean directShowAd(Activity activity) {
        if (ad == null) {
            callAdShowError(1009, "\u5c55\u793a\u5931\u8d25\uff0c\u5e7f\u544a\u4e3a\u7a7a");
            return false;
        }

        ad.setAdEventListener(new UMUnionApi.RewardAdListener() {
            @Override
            public void onExposed() {
                callAdExpose();
            }

            @Override
            public void onClicked(View view) {
                callAdClick();
            }

            @Override
            public void onReward(boolean reward, Map<String, Object> option) {
                // Forwards the SDK's reward flag unchanged; the option map is not used.
                callAdReward(reward);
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
        ad.show(activity);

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
