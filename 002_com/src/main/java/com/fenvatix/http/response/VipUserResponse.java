package com.fenvatix.http.response;

import com.fenvatix.model.Operator;

/**
 * 会员用户信息
 */

public class VipUserResponse {
    /**
     * 是否支付完成
     */
    public boolean isPayFinished;
    /**
     * 运营商信息
     */
    public Operator operators;
}
