/*
 * Plain serializable holder for one product from the search results that TaoBaoProductTask parses
 * from JSON; every field, prices and sales volume included, is kept as a string.
 */
package com.fenvatix.model.product;

import java.io.Serializable;

public class TaoBaoProduct implements Serializable {
    /**
     * 标题
     */
    public String title;

    /**
     * 链接
     */
    public String url;

    /**
     * 规格商品图片
     */
    public String pic_url;

    /**
     * 原价
     */
    public String price;

    /**
     * 促销价
     */
    public String promotion_price;

    /**
     * 销量
     */
    public String volume;

    /**
     * 淘淘号
     */
    public String nick;

    /**
     * 商品open iid
     */
    public String open_iid;
}
