// Stand-in for GDT's (Tencent YLH) ad SDK (com.qq.e), written from the app's calls: no network, placeholder ads.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
