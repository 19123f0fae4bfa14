/*
 * Ad placement kinds, from splash, banner and express sizes to native grids and rewards.
 */
package com.fenvatix.model.ad.api;

public enum AdSlotType {
    Splash,
    Banner,
    // 大号综合
    Express,
    // 小号综合
    ExpressSmall,
    Native,
    // 九宫格
    NativeGrid,
    Reward
}
