// Stand-in for CSJ's (Pangle) ad SDK (com.bytedance.sdk.openadsdk), written from the app's calls: no network, placeholder ads.
package com.bytedance.sdk.openadsdk;

/** A full-screen video's price and request id for the code id. */
public class TTFullScreenVideoAd extends TTStandInAd {

    public TTFullScreenVideoAd(String codeId) {
        super(codeId);
    }
}
