/*
 * Lookup kinds: device location, or coordinate-to-address reverse geocoding.
 */
package com.fenvatix.location.api;

public enum LocationType {
    // 定位
    Location,
    // 反地理编码（坐标转地址）
    Regeocode
}
