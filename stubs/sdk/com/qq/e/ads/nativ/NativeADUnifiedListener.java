// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
