// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.TextView;

/** The action button of a native ad (registered in a PPSNativeView); the placeholder ads are no app. */
public class AppDownloadButton extends TextView {

    public AppDownloadButton(Context context) {
        super(context);
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        AppDownloadButtonStyle.Style normal = style.getNormalStyle();
        setTextColor(normal.textColor);
        if (normal.background != null) setBackground(normal.background);
    }
}
