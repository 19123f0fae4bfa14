// Stand-in for the SDM (Taku) ad SDK (com.smartdigimkt.sdk.api), written from the app's calls: no network.
package com.smartdigimkt.sdk.api.format;

import com.smartdigimkt.sdk.api.SDMAdConst;

public class SDMWinInfo {

    public SDMWinInfo(double price, SDMAdConst.CURRENCY currency) {
    }
}
