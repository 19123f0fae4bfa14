// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.inter.listeners;

public interface AdActionListener {
    void onAdShowed();

    void onAdClick();
}
