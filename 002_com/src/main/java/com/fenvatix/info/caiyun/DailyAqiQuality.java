/*
 * Daily air quality: per-date Aqi averages and per-date pm25 max, average and min.
 */
package com.fenvatix.info.caiyun;

import java.util.List;

public class DailyAqiQuality {
    public List<DailyAqi> aqi;
    public List<DateFloatValue> pm25;
}
