// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api;

import android.content.Context;
import android.view.View;

import standin.ads.StandInAdView;

/** An ad that draws itself: getExpressAdView() is the placeholder with its close button. */
public abstract class ExpressAd extends BaseAd {

    private View view;

    protected ExpressAd(Context context, String slotId) {
        super(context, slotId);
    }

    public View getExpressAdView() {
        if (view == null) view = createView();
        return view;
    }

    protected View createView() {
        return StandInAdView.closable(context, slotId, events(null));

    }
}
