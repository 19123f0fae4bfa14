// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad;

import java.util.Map;

import standin.ads.StandInAds;

/** What every Sigmob ad object answers: its price (fen, as text); win and loss reports are only taken. */
public abstract class WindBiddingAd {

    protected final String placementId;

    protected WindBiddingAd(String placementId) {
        this.placementId = placementId;
    }

    /** The network's no-fill error. */
    public static WindAdError noAd() {
        return new WindAdError(600100, "没有广告");
    }

    public String getEcpm() {
        return Integer.toString(StandInAds.price(placementId));
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }
}
