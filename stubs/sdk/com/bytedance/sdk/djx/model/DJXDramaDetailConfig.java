// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

/**
 * How locked episodes are unlocked. The stand-in's page plays no episodes, so nothing asks the
 * listener.
 */
public class DJXDramaDetailConfig {
    private DJXDramaDetailConfig() {
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode adMode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig();
    }
}
