/*
 * Callback given the clamped latitude and wrapped longitude of a map tap.
 */
package com.fenvatix.view.map;

/**
 * 地图点击监听，回传点击处的经纬度
 */
public interface OnMapClickListener {

    void onMapClick(double latitude, double longitude);

}
