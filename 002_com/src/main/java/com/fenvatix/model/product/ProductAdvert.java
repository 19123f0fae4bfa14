package com.fenvatix.model.product;

import java.util.Date;

/**
 * 商品广告
 */
public class ProductAdvert {
    /**
     * 广告ID
     */
    public String AdvertId;

    /**
     * 广告内容
     */
    public String AdvertContent;

    /**
     * 广告图片
     */
    public String AdvertPicture;

    /**
     * 广告链接
     */
    public String AdvertUrl;

    /**
     * 广告截至日期
     */
    public Date AdvertDeadlineDate;

    /**
     * 在线显示序号(广告批次)
     */
    public Integer ShowIndex;

    /**
     * 点击次数
     */
    public Integer ClickCount;

    /**
     * 有效标志
     */
    public Integer EnabledMark;
}
