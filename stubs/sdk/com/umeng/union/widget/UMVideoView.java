// Stand-in for Umeng's union ad SDK (com.umeng.union), written from the app's calls: no network, placeholder ads.
package com.umeng.union.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** The video view of a native video ad; the placeholder ads carry no video. */
public class UMVideoView extends FrameLayout {

    public UMVideoView(Context context) {
        super(context);
    }
}
