// Stand-in for Noah's (Alibaba) ad SDK (com.noah.api), written from the app's calls: no network.
package com.noah.api;

import standin.ads.StandInAds;

/** An interstitial's price (fen) for the slot. */
public class InterstitialAd {

    private final String slotId;

    public InterstitialAd(String slotId) {
        this.slotId = slotId;
    }

    public double getPrice() {
        return StandInAds.price(slotId);
    }
}
