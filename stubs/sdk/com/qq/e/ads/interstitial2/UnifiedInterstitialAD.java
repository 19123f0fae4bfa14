// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;

import standin.ads.StandInAds;

/** An interstitial's price for the slot. */
public class UnifiedInterstitialAD implements IBidding, IBiddingLoss {

    private final String posId;

    public UnifiedInterstitialAD(Activity activity, String posId) {
        this.posId = posId;
    }

    @Override
    public int getECPM() {
        return StandInAds.price(posId);
    }
}
