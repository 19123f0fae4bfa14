package com.fenvatix.model.weather;

/**
 * 日历相关信息。
 */
public class WeatherCalendar
{

    /**
     * 节假日信息。
     */
    public String Holidays;

    /**
     * 工作日调休信息。
     */
    public String WorkDays;

}
