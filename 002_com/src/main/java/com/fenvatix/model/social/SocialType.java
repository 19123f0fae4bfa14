/*
 * Lists the kinds of social item by name, from weather features to H5 pages, comments and none.
 */
package com.fenvatix.model.social;

/**
 * 社交类型
 */
public enum SocialType {
    /**
     * 天气、指数、警报等等天气相关
     */
    Weather,
    Indexes,
    Alarm,
    Radar,
    Aqi,
    XianHao,
    Constellation,
    /**
     * H5
     */
    Url,
    /**
     * 点评
     */
    Comment,
    /**
     * 其它
     */
    None,
}
