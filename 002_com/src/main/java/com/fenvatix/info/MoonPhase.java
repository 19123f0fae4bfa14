/*
 * Holds one day's moon phase as text and parses its date string into a Date on demand.
 */
package com.fenvatix.info;

import com.fenvatix.convert.DataConvert;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("ALL")
public class MoonPhase implements Serializable {
    public String date;
    public String name;
    public String moon_icon;
    public String notice;
    public String rise_time;
    public String fall_time;

    private Date mDayDate;

    /**
     * Cached after the first successful parse; a failed parse returns null and is retried on the
     * next call.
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
