/*
 * Sunrise and sunset times for one date, with the date as text.
 */
package com.fenvatix.info.caiyun;

public class DailyAstro {
    public String date;
    public DailyAstroTime sunrise;
    public DailyAstroTime sunset;
}
