// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import standin.ads.StandInAds;

/** What every Kuaishou ad object answers: its price (fen); the bid and loss reports are only taken. */
abstract class KsStandInAd {

    final String slotId;

    KsStandInAd(long posId) {
        this.slotId = Long.toString(posId);
    }

    public int getECPM() {
        return StandInAds.price(slotId);
    }

    public void setBidEcpm(long ecpm) {
    }

    public void setBidEcpm(long ecpm, long highestLossEcpm) {
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
    }
}
