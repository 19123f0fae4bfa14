// Stand-in for Honor's ad SDK (com.hihonor.adsdk.base), written from the app's calls: no network, placeholder ads.
package com.hihonor.adsdk.base.api.feed;

import android.content.Context;

import com.hihonor.adsdk.base.api.ExpressAd;

/** A picture-and-text feed ad. */
public class PictureTextExpressAd extends ExpressAd {

    public PictureTextExpressAd(Context context, String slotId) {
        super(context, slotId);
    }
}
