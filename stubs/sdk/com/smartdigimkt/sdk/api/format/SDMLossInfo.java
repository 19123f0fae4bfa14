// Stand-in for the SDM (Taku) ad SDK (com.smartdigimkt.sdk.api), written from the app's calls: no network.
package com.smartdigimkt.sdk.api.format;

import com.smartdigimkt.sdk.api.SDMAdConst;

public class SDMLossInfo {

    public SDMLossInfo(LOSS_REASON reason, double winPrice, SEAT_ID winner, SDMAdConst.CURRENCY currency) {
    }

    public enum LOSS_REASON {
        LOSS_TO_HIGHER_BID
    }

    public enum SEAT_ID {
        THIRD_PARTY_ADN
    }
}
