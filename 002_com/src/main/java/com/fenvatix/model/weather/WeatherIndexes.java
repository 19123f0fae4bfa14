/*
 * Describes one weather index type: icon address, key, id, encyclopedia link, title and app
 * version bounds.
 */
package com.fenvatix.model.weather;

/**
 * 天气指数类型。
 */
public class WeatherIndexes
{

    /**
     * Boxed Integer, so unlike an int it may stay null.
     */
    public Integer AppMaxVersion;

    public Integer AppMinVersion;

    /**
     * 指数图标地址。
     */
    public String IndexesIconUrl;

    /**
     * 指数名称。
     */
    public String IndexesKey;

    /**
     * 指数编号。
     */
    public String IndexesId;

    /**
     * 百科服务地址。
     */
    public String IndexesBaiKe;

    /**
     * 指数标题。
     */
    public String IndexesTitle;

}
