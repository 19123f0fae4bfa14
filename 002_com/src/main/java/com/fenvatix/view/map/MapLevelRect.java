package com.fenvatix.view.map;

/**
 * 某一缩放级别的地图范围
 */
public class MapLevelRect {
    /**
     * 缩放级别
     */
    public int level;
}
