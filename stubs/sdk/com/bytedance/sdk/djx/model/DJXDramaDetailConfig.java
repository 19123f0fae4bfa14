// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

/**
 * How locked episodes are unlocked: the first freeSet episodes are free, the later ones are
 * unlocked through the app's listener.
 */
public class DJXDramaDetailConfig {
    public final int freeSet;
    public final IDJXDramaUnlockListener unlockListener;

    private DJXDramaDetailConfig(int freeSet, IDJXDramaUnlockListener unlockListener) {
        this.freeSet = freeSet;
        this.unlockListener = unlockListener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode adMode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(freeSet, unlockListener);
    }
}
