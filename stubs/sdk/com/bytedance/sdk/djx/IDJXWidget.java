// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    /**
     * True when the widget has nothing of its own to go back from, so the host handles back.
     */
    boolean canBackPress();

    void destroy();
}
