// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api.splash;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.api.ExpressAd;

import standin.ads.StandInAdView;

/** A splash ad: its view closes itself after StandInAds.SPLASH_MILLIS, or when skipped (onAdClosed). */

public class SplashExpressAd extends ExpressAd {

    public SplashExpressAd(Context context, String slotId) {
        super(context, slotId);
    }

    @Override
    protected View createView() {
        return StandInAdView.splash(context, slotId, events(null));
    }
}
