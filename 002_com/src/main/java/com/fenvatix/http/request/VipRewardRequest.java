/*
 * Reward grant for a user's payment; appId, userId, payId, reward and time are all hyphen-joined
 * into the key.
 */
package com.fenvatix.http.request;

/**
 * vip用户奖励请求参数封装
 */

public class VipRewardRequest implements BaseData {

    public String appId;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 支付编号
     */
    public String payId;

    /**
     * 奖励数值
     */
    public long reward;

    @Override
    public String getSignKey(long time) {
        return appId + "-" + userId + "-" + payId + "-" + reward + "-" + time;
    }
}
