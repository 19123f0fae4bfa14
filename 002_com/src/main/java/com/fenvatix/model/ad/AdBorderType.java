package com.fenvatix.model.ad;

/**
 * BannerAdManager.updateView sets lines only for bottom, top and all; none leaves the lines as
 * they were.
 */
public enum AdBorderType {
    // 下方有横线
    bottom,
    // 上方有横线
    top,
    // 上下有横线
    all,
    // 无横线
    none
}
