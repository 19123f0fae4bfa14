/*
 * Callback that ExtendMap.render runs once the map view has a nonzero size.
 */
package com.fenvatix.view.map;

/**
 * 地图完成首次绘制的监听
 */
public interface OnMapRenderListener {

    void onRendered();

}
