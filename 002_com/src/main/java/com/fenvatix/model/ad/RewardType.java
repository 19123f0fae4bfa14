package com.fenvatix.model.ad;

/**
 * Reward categories. Vip and Vip1 share a comment but are distinct constants.
 */
public enum RewardType {
    Vip,//vip奖励
    Vip1,//vip奖励
    Ad,//广告奖励
    City,//城市奖励
    Forecast,//预测值
    None;
}
