/*
 * Lists two payment channels by constant name: WeiXin and Alipay.
 */
package com.fenvatix.model.pay;

/**
 * 支付类型
 */
public enum PayType {
    WeiXin,
    Alipay
}
