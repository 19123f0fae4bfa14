// Stand-in for the SDM (Taku) ad SDK (com.smartdigimkt.sdk.api), written from the app's calls: no network.
package com.smartdigimkt.sdk.api.format;

import android.content.Context;

/** A rewarded video's ad (with its price); win and loss notices are only taken. */
public class SDMRewardedVideoAd {

    private final SDMAd ad;

    public SDMRewardedVideoAd(Context context, String placementId) {
        ad = new SDMAd(placementId);
    }

    public SDMAd getSDMAd() {
        return ad;
    }

    public void notifyWin(SDMWinInfo info) {
    }

    public void notifyLoss(SDMLossInfo info) {
    }
}
