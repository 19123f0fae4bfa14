// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;

public interface IDJXWidgetFactory {
    IDJXWidget createDramaHome(DJXWidgetDramaHomeParams params);
}
