// Stand-in for the ByteDance short-video content SDK (com.bytedance.sdk.dp), written from the app's calls.
package com.bytedance.sdk.dp;

/**
 * The kind of a toast the SDK asks the app to show; the stand-in's page shows none.
 */
public enum DPToastType {
}
