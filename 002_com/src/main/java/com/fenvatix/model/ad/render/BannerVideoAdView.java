package com.fenvatix.model.ad.render;

import android.content.Context;

import com.fenvatix.model.ad.bidding.AdImageRes;

/**
 * Banner drawn from a native video ad: the video, sized to its ratio, beside the title, a button
 * and the network's logo. It is the small video view without app details.
 */
public class BannerVideoAdView extends SmallVideoAdView {

    public BannerVideoAdView(Context context, float videoWidth, float videoHeight, String title, String creativeText, AdImageRes logo) {
        super(context, videoWidth, videoHeight, title, creativeText, logo, null);
    }
}
