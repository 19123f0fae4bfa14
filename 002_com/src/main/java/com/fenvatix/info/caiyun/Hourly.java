/*
 * Hourly forecast section: a text description, air quality, and per-datetime lists of sky
 * condition, temperature, humidity, cloud rate, precipitation, pressure, visibility, dswrf and
 * wind.
 */
package com.fenvatix.info.caiyun;

import java.util.List;

public class Hourly {
    public String description;
    public HourlyAqiQuality air_quality;
    public List<DateTimeStringValue> skycon;
    public List<DateTimeFloatValue> temperature;
    public List<DateTimeFloatValue> humidity;
    public List<DateTimeFloatValue> cloudrate;
    public List<DateTimeFloatValue> precipitation;
    public List<DateTimeFloatValue> pressure;
    public List<DateTimeFloatValue> visibility;
    public List<DateTimeFloatValue> dswrf;
    public List<Wind> wind;
}
