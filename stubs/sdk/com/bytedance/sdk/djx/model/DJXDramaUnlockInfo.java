// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx.model;

/**
 * How many episodes of a drama to unlock, and how.
 */
public class DJXDramaUnlockInfo {
    public final int lockSet;
    public final DJXDramaUnlockMethod method;
    public final boolean cancelUnlock;

    public DJXDramaUnlockInfo(long dramaId, int lockSet, DJXDramaUnlockMethod method, boolean cancelUnlock, String errorMessage, boolean showDialog, DJXUnlockModeType modeType) {
        this.lockSet = lockSet;
        this.method = method;
        this.cancelUnlock = cancelUnlock;
    }
}
