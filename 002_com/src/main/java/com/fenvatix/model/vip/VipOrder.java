/*
 * Request data for a membership purchase, with payment, product, price and count fields on top of
 * the inherited app data. Its sign key covers only the identifying fields and the timespan.
 */
package com.fenvatix.model.vip;

import com.fenvatix.http.request.BaseData;
import com.fenvatix.model.AppData;

/**
 * 用户会员订单。
 */
public class VipOrder extends AppData implements BaseData
{

    /**
     * 交易申请序号。
     */
    public String PayAppId;

    /**
     * 交易状态。
     */
    public String PayStatus;

    /**
     * 支付方式。
     */
    public String PayType;

    /**
     * 交易币种。
     */
    public String PayCurrency;

    /**
     * 交易方式。
     */
    public String TradeType;

    /**
     * 用户类型。
     */
    public String UserType;

    /**
     * 产品编号。
     */
    public String ProductId;

    /**
     * 产品名称。
     */
    public String ProductName;

    /**
     * VIP 单价。
     */
    public Double ProductPrice;

    /**
     * 购买所需货币。
     */
    public String ProductPriceCurrency;

    /**
     * Not part of the sign key; getSignKey uses its timespan argument instead.
     */
    public long TimeSpan;

    /**
     * 产品数量。
     */
    public int ProductCount;

    /**
     * 签名验证密钥。
     */
    @Override
    public String getSignKey(long timespan)
    {
        // Joins product id, pay application id, the inherited AppId and CreateUserId, and the
        // timespan with hyphens, e.g. P1-A2-app-u9-123; price, count and status are left out, so
        // changing them leaves the key unchanged.
        return ProductId + "-" + PayAppId + "-" + AppId + "-" + CreateUserId + "-" + timespan;
    }

}
