// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.inter;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;

import java.util.HashMap;

import standin.ads.StandInAds;

/** What every Huawei ad object answers: its bid (price in yuan) and the bidding reports, always taken. */
abstract class HwStandInAd {

    /** The no-fill code. */
    static final int NO_AD = 204;

    String slotId;

    /** A loaded ad stays valid and never expires. */
    public boolean isValid() {
        return true;
    }

    public boolean isExpired() {
        return false;
    }

    public BiddingInfo getBiddingInfo() {
        return new BiddingInfo(StandInAds.price(slotId) / 100f);
    }

    public void sendBiddingSuccess(HashMap<String, Object> info, ReportUrlListener listener) {
        if (listener != null) StandInAds.post(listener::reportSuccess);
    }

    public void sendBiddingFailed(HashMap<String, Object> info, ReportUrlListener listener) {
        if (listener != null) StandInAds.post(listener::reportSuccess);
    }
}
