// Stand-in for the ByteDance short-video content SDK (com.bytedance.sdk.dp), written from the app's calls.
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {
    int titleTopMargin;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    /**
     * In dp, like the app passes it.
     */
    public DPWidgetDrawParams titleTopMargin(int margin) {
        titleTopMargin = margin;
        return this;
    }

    /**
     * The stand-in's page has no close button.
     */
    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        return this;
    }
}
