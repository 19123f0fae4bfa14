/*
 * Holds the fields of a payment order response, with Package preset to the constant Sign=WXPay.
 */
package com.fenvatix.http.response;

/**
 * 微信支付参数
 */

public class PayWxOrderResponse {
    public String WeiXinId;
    public String PartnerId;
    public String PrePayId;
    public String Package = "Sign=WXPay";
    public String Nonce;
    public String TimeStamp;
    public String Sign;
    public String OrderId;
}
