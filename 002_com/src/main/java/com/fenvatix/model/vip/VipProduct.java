package com.fenvatix.model.vip;

/**
 * VIP 商品信息
 */
public class VipProduct
{

    /**
     * A primitive long, so an unset value reads as 0, not null, unlike the Double prices below.
     */
    public long TimeSpan;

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
     * VIP 优惠价格。
     */
    public Double PromotionPrice;

    /**
     * VIP 优惠信息。
     */
    public String ProductPromotion;

    /**
     * 交易货币。
     */
    public String PayCurrency;

}
