// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

/** An interstitial's price for the slot. */
public class KsInterstitialAd extends KsStandInAd {

    public KsInterstitialAd(long posId) {
        super(posId);
    }
}
