// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api.nativead;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;

import java.util.List;

import standin.ads.StandInAds;

/** A self-render ad: the app draws it; registerViewForInteraction reports its impression and clicks. */
public class NativeAd extends BaseAd {

    public NativeAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void registerViewForInteraction(View container, List<View> clickViews) {
        StandInAds.register(container, clickViews, events(null));
    }
}
