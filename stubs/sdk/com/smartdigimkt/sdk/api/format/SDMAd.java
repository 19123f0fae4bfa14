// Stand-in for the SDM (Taku) ad SDK (com.smartdigimkt.sdk.api), written from the app's calls: no network.
package com.smartdigimkt.sdk.api.format;

import com.smartdigimkt.sdk.api.SDMAdConst;

import standin.ads.StandInAds;

/** A loaded ad and its price. */
public class SDMAd {

    private final String placementId;

    SDMAd(String placementId) {
        this.placementId = placementId;
    }

    public EcpmInfo getEcpmInfo() {
        return new EcpmInfo();
    }

    public class EcpmInfo {
        /** The price in yuan; the stand-in has no exchange rate and answers RMB for every currency. */
        public double getEcpm(SDMAdConst.CURRENCY currency) {
            return StandInAds.price(placementId) / 100d;
        }
    }
}
