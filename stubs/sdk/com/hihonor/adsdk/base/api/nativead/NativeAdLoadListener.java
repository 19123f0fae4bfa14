// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api.nativead;

import java.util.List;

public interface NativeAdLoadListener {
    void onFailed(String code, String message);

    void onAdLoaded(List<NativeAd> ads);
}
