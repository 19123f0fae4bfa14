/*
 * Member lookup by payment order number, signed as orderId-time.
 */
package com.fenvatix.http.request;

/**
 * VipUser请求参数
 */

public class VipUserRequest implements BaseData {

    /**
     * 支付编号
     */
    public String orderId;

    @Override
    public String getSignKey(long time) {
        return orderId + "-" + time;
    }
}
