// Stand-in for Umeng's union ad SDK (com.umeng.union), written from the app's calls: no network, placeholder ads.
package com.umeng.union.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** The layout a native ad's views go in (see UMNativeAD.bindView). */
public class UMNativeLayout extends FrameLayout {

    public UMNativeLayout(Context context) {
        super(context);
    }
}
