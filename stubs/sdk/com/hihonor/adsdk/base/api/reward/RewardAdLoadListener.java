// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api.reward;

public interface RewardAdLoadListener {
    void onFailed(String code, String message);

    void onLoadSuccess(RewardExpressAd ad);
}
