// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api.banner;

public interface BannerAdLoadListener {
    void onFailed(String code, String message);

    void onLoadSuccess(BannerExpressAd ad);
}
