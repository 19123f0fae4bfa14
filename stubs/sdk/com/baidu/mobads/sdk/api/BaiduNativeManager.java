// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.List;

import standin.ads.StandInAds;

/** Loads one feed (self-render) or express (template) ad for the slot, or answers onNoAd. */
public class BaiduNativeManager {

    private final Context context;
    private final String slotId;

    public BaiduNativeManager(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void setAppSid(String appSid) {
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    /**
     * This stub ignores the request parameters and makes no network request, unlike Baidu's SDK,
     * which fetches ads from its servers.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        StandInAds.load(slotId,
                () -> listener.onNativeLoad(StandInAds.one(new NativeResponse(slotId))),
                () -> listener.onNoAd(BdStandInAd.NO_AD_CODE, BdStandInAd.NO_AD_MSG, null));
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        StandInAds.load(slotId,
                () -> listener.onNativeLoad(StandInAds.one(new ExpressResponse(context, slotId))),
                () -> listener.onNoAd(BdStandInAd.NO_AD_CODE, BdStandInAd.NO_AD_MSG, null));
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message, NativeResponse response);

        void onNoAd(int code, String message, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String message, ExpressResponse response);

        void onNoAd(int code, String message, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
