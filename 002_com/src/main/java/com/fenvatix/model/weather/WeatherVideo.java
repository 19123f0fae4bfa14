/*
 * Video entry with its address, preview picture, pixel size and date.
 */
package com.fenvatix.model.weather;

import java.util.Date;

/**
 * 用户天气视频。
 */
public class WeatherVideo
{

    /**
     * 视频地址。
     */
    public String VideoUrl;

    /**
     * 预览路径。
     */
    public String PictureUrl;

    /**
     * Boxed Integer, so it may stay null alongside PictureUrl.
     */
    public Integer PictureRes;

    /**
     * 视频宽度。
     */
    public int VideoWidth;

    /**
     * 视频高度。
     */
    public int VideoHeight;

    /**
     * 日期。
     */
    public Date VideoDate;

}
