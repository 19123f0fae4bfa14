// Stand-in for the ByteDance short-video content SDK (com.bytedance.sdk.dp), written from the app's calls.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    /**
     * True when the widget has nothing of its own to go back from, so the host handles back.
     */
    boolean canBackPress();

    void destroy();
}
