package com.fenvatix.wxapi;

/**
 * 微信支付附加数据，以JSON放在PayReq.extData中，随支付结果带回
 */
public class PayData {
    /**
     * PayDataType名称
     */
    public String type;
    /**
     * 服务器订单号
     */
    public String orderId;
}
