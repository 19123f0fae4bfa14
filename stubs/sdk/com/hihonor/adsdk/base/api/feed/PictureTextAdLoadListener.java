// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api.feed;

import java.util.List;

public interface PictureTextAdLoadListener {
    void onFailed(String code, String message);

    void onAdLoaded(List<PictureTextExpressAd> ads);
}
