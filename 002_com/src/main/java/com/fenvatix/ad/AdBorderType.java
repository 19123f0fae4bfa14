package com.fenvatix.ad;

/**
 * 广告显示的边框类型
 */
public enum AdBorderType {
    bottom,// 底部边框
    top,// 顶部边框
    /**
     * AdManager's default type; with it showView(true) changes neither border line.
     */
    none,// 无边框
    all// 完整边框
}
