package com.fenvatix.info.ecalender;

/**
 * high, low and aqi are boxed Integers, so unboxing a missing value throws NullPointerException.
 */
public class SimpleForecast {

    public String date; // 日期
    public Integer high; // 最高气温摄氏度
    public Integer low; // 最低气温
    public Integer aqi; // 空气质量
    public DayInfo day; // 当天天气详细信息
    public DayInfo night; // 夜间天气详细信息
    public String sunrise; // 日出时间
    public String sunset; // 日落时间

}
