/*
 * Max, average and min wind readings for one date, each with speed and direction.
 */
package com.fenvatix.info.caiyun;

public class DailyWind {
    public String date;
    public DailyWindValue max;
    public DailyWindValue avg;
    public DailyWindValue min;
}
