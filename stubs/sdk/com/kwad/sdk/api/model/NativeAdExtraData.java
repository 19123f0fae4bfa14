// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, the members the app calls), written from the app's calls: no network, placeholder ads.
package com.kwad.sdk.api.model;

/** Live-stream and interaction options of a native request; the placeholder ads have neither. */
public class NativeAdExtraData {

    public NativeAdExtraData setShowLiveStatus(int status) {
        return this;
    }

    public NativeAdExtraData setShowLiveStyle(int style) {
        return this;
    }

    public NativeAdExtraData setEnableRotate(boolean enable) {
        return this;
    }

    public NativeAdExtraData setEnableShake(boolean enable) {
        return this;
    }
}
