package com.fenvatix.model.ad.render;

import android.content.Context;

import com.fenvatix.model.ad.bidding.AdImage;
import com.fenvatix.model.ad.bidding.AdImageRes;

/**
 * Banner drawn from a native ad: its icon (or first picture) beside the title, a button and the
 * network's logo. It is the small image view without app details.
 */
public class BannerImageAdView extends SmallImageAdView {

    public BannerImageAdView(Context context, AdImage icon, String title, String creativeText, AdImageRes logo) {
        super(context, icon, title, creativeText, logo, null);
    }

    public static int getIconHeight(Context context) {
        return getImageHieght(context);
    }
}
