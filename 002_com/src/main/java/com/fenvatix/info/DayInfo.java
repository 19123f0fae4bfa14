package com.fenvatix.info;

import java.io.Serializable;

/**
 * Day or night half of a forecast. Serializable because it travels inside ForecastStateIntent.
 */
public class DayInfo implements Serializable {
    public Integer type; // 天气类型
    public String wthr; // 天气文字
    public String wd; // 风向
    public String wp; // 风力
}
