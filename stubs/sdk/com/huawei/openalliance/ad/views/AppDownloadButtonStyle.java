// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** The look of an AppDownloadButton in its states; subclasses restyle the protected states. */
public class AppDownloadButtonStyle {

    protected Style normalStyle = new Style();
    protected Style processingStyle = new Style();
    protected Style installingStyle = new Style();

    public AppDownloadButtonStyle(Context context) {
    }

    Style getNormalStyle() {
        return normalStyle;
    }

    public static class Style {
        int textColor = Color.WHITE;
        Drawable background;

        public void setTextColor(int color) {
            textColor = color;
        }

        public void setBackground(Drawable drawable) {
            background = drawable;
        }
    }
}
