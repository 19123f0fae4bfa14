// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The look of the SDK's download button in its states; subclasses restyle the protected states. The placeholder ads show no such button. */
public class AppDownloadButtonStyle {

    protected Style normalStyle = new Style();
    protected Style processingStyle = new Style();
    protected Style installingStyle = new Style();

    public AppDownloadButtonStyle(Context context) {
    }

    public static class Style {

        public void setTextColor(int color) {
        }

        public void setBackground(Drawable drawable) {
        }
    }
}
