/*
 * Average Aqi reading for one date, with the date held as a string.
 */
package com.fenvatix.info.caiyun;

public class DailyAqi {
    public String date;
    public Aqi avg;
}
