// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api;

import android.content.Context;

import com.hihonor.adsdk.base.api.bid.HnClientBidding;
import com.hihonor.adsdk.base.callback.AdListener;

import java.util.List;

import standin.ads.StandInAds;

/**
 * What every Honor ad answers: a title, the brand, a solid image and logo (no app, no video), its price (fen)
 * and expiry; the impression, clicks and close of its views go to the AdListener; bid reports are taken.
 */
public abstract class BaseAd implements HnClientBidding {

    protected final Context context;
    protected final String slotId;
    private final String requestId;
    private final long expirationTime = System.currentTimeMillis() / 1000 + 3600;
    protected AdListener adListener;

    protected BaseAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
        this.requestId = StandInAds.requestId(slotId);
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAppPackage() {
        return null;
    }

    public String getAppName() {
        return null;
    }

    public String getTitle() {
        return StandInAds.title(slotId);
    }

    public String getBrand() {
        return StandInAds.BRAND;
    }

    public String getDeveloperName() {
        return StandInAds.BRAND;
    }

    public List<String> getImages() {
        return StandInAds.one(StandInAds.mainImage(slotId));
    }

    public String getLogo() {
        return StandInAds.icon(slotId);
    }

    public long getEcpm() {
        return StandInAds.price(slotId);
    }

    /** 4: a large image. */
    public int getSubType() {
        return 4;
    }

    public CustomVideo getCustomVideo() {
        return null;
    }

    public String getCoverUrl() {
        return null;
    }

    /** Epoch seconds; an hour after loading. */
    public long getExpirationTime() {
        return expirationTime;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public void sendWinNotification(long price, long highestLossPrice) {
    }

    @Override
    public void sendLossNotification(long winPrice, int reason, String adnId, String packageName) {
    }

    /** The events of this ad's views, for its AdListener; completed (a video's end) runs onCompleted. */
    protected StandInAds.Events events(Runnable onCompleted) {
        return new StandInAds.Events(() -> {
            if (adListener != null) adListener.onAdImpression();
        }, view -> {
            if (adListener != null) adListener.onAdClicked();
        }, onCompleted, completed -> {
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
