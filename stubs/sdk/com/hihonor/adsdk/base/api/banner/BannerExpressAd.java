// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api.banner;

import android.content.Context;

import com.hihonor.adsdk.base.api.ExpressAd;

public class BannerExpressAd extends ExpressAd {

    public BannerExpressAd(Context context, String slotId) {
        super(context, slotId);
    }
}
