/*
 * Holds the hourly list of datetime-stamped Aqi readings.
 */
package com.fenvatix.info.caiyun;

import java.util.List;

public class HourlyAqiQuality {
    public List<HourlyAqi> aqi;
}
