// Stand-in for the SDM (Taku) ad SDK (com.smartdigimkt.sdk.api), written from the app's calls: no network.
package com.smartdigimkt.sdk.api;

public class SDMAdConst {

    public enum CURRENCY {
        RMB, USD
    }
}
