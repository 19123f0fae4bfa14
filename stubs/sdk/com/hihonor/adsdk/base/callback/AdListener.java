// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.callback;

public interface AdListener {
    void onAdImpressionFailed(int code, String message);

    void onAdImpression();

    void onAdClicked();

    void onAdClosed();
}
