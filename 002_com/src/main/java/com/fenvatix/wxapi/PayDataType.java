/*
 * Business types compared with PayData.type in the WeChat pay callback.
 */
package com.fenvatix.wxapi;

/**
 * 微信支付附加数据的业务类型
 */
public enum PayDataType {
    Vip
}
