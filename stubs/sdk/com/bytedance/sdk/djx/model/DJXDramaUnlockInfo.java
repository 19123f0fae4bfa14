// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx.model;

/**
 * How many episodes of a drama to unlock, and how. The stand-in's page plays no episodes, so no
 * unlock is carried out.
 */
public class DJXDramaUnlockInfo {
    public DJXDramaUnlockInfo(long dramaId, int lockSet, DJXDramaUnlockMethod method, boolean cancelUnlock, String errorMessage, boolean showDialog, DJXUnlockModeType modeType) {
    }
}
