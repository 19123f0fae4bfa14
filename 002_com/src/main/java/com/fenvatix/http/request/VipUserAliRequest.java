/*
 * Member payment order check; signed as payAppId-orderId-time, with the pay app id first.
 */
package com.fenvatix.http.request;

/**
 * 会员支付宝请求参数
 */

public class VipUserAliRequest implements BaseData {
    public String orderId;

    /**
     * 支付应用id
     */
    public String payAppId;

    @Override
    public String getSignKey(long time) {
        return payAppId + "-" + orderId + "-" + time;
    }
}
