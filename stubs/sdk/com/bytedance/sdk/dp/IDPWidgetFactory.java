// Stand-in for the ByteDance short-video content SDK (com.bytedance.sdk.dp), written from the app's calls.
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);
}
