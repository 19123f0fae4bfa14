/*
 * Holds one day's forecast with day and night parts, temperatures and flag fields, and parses its
 * date text into a Date on demand.
 */
package com.fenvatix.info;

import com.fenvatix.convert.DataConvert;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("ALL")
public class SimpleForecast implements Serializable {
    public String date;
    public String sunrise;
    public String sunset;
    public DayInfo day;
    public DayInfo night;
    public Integer aqi;
    public Integer high;
    public Integer low;
    public Integer type;
    public boolean isUp;
    public boolean isDown;
    public boolean isHigh;
    public boolean isLow;
    public boolean isRain;
    public boolean isSnow;

    private Date mDayDate;

    /**
     * Kept once parsing succeeds; failures are swallowed, leaving null so the next call retries.
     */
    public Date getDayDate() {
        if (mDayDate == null) {
            try {
                mDayDate = DataConvert.convertToDate(date);
            } catch (Throwable t) {
            }
        }
        return mDayDate;
    }
}
