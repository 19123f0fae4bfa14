/*
 * Daily forecast section made of per-date lists: astronomy, air quality, life indexes, sky
 * condition for the 08h–20h and 20h–32h windows, max/avg/min statistics for each reading, and
 * wind.
 */
package com.fenvatix.info.caiyun;

import java.util.List;

public class Daily {
    public List<DailyAstro> astro;
    public DailyAqiQuality air_quality;
    public DailyLifeIndexes life_index;
    public List<DateStringValue> skycon_08h_20h;
    public List<DateStringValue> skycon_20h_32h;
    public List<DateFloatValue> temperature;
    public List<DateFloatValue> humidity;
    public List<DateFloatValue> cloudrate;
    public List<DateFloatValue> precipitation;
    public List<DateFloatValue> pressure;
    public List<DateFloatValue> visibility;
    public List<DateFloatValue> dswrf;
    public List<DailyWind> wind;
}
