// Stand-in for Umeng's union ad SDK (com.umeng.union), written from the app's calls: no network, placeholder ads.
package com.umeng.union;

import android.view.ViewGroup;

import com.umeng.union.api.UMUnionApi;

import standin.ads.StandInAds;

/** A splash ad: show() fills the container with the placeholder, dismissed after StandInAds.SPLASH_MILLIS or when skipped. */
public class UMSplashAD extends UMStandInAd {

    private UMUnionApi.SplashAdListener listener;

    UMSplashAD(String slotId) {
        super(slotId);
    }

    public void setAdEventListener(UMUnionApi.SplashAdListener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup container) {
        StandInAds.showSplash(container, slotId, events(listener, null, () -> {
            if (listener != null) listener.onDismissed();
        }));
    }
}
