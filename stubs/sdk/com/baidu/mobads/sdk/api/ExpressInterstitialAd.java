// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/** An interstitial's price for the slot. */
public class ExpressInterstitialAd extends BdStandInAd {

    public ExpressInterstitialAd(Context context, String slotId) {
        super(slotId);
    }
}
