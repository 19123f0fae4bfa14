/*
 * Serializable holder for one day's calendar details: lunar and Chinese date parts, zodiac and
 * constellation, the avoid and suit texts, and workday or holiday flags.
 */
package com.fenvatix.info;

import com.fenvatix.info.constellation.Constellation;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("ALL")
public class LunarCalendar implements Serializable {
    public String lunarDay;
    public String lunarMonth;
    public String zodiac;
    public String ganZhi;
    public Constellation constellation;
    public String avoid;
    public String suit;
    public String week;
    public String festival;
    public String holiday;

    public Date date;

    public int chineseYear;
    public int chineseMonth;
    public int chineseDay;

    public boolean isLeap;

    public boolean isWorkday;
    public boolean isWeekHoliday;
    public boolean isHoliday;
}
