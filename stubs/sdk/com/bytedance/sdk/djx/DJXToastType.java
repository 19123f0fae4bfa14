// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx;

/**
 * The kind of a toast the SDK asks the app to show; the stand-in's page shows none.
 */
public enum DJXToastType {
}
