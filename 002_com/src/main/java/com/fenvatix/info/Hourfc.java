/*
 * Holds one hourly forecast entry, mostly as text fields, and turns its time text into a Date on
 * demand.
 */
package com.fenvatix.info;

import com.fenvatix.convert.DataConvert;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("ALL")
public class Hourfc implements Serializable {
    public String time;
    public String wthr;
    public String cloudrate;
    public Integer type;
    public String type_desc;
    public Integer aqi;
    public String wp;
    public String wd;
    public String shidu;
    public String pressure;
    public String visibility;
    public String rain;
    public String dswrf;

    private Date mHourDate;

    /**
     * The Date is parsed from time and kept once parsing succeeds; on any failure the result stays
     * null and later calls retry.
     */
    public Date getHourDate() {
        if (mHourDate == null) {
            try {
                mHourDate = DataConvert.convertToYearMinute(time);
            } catch (Throwable t) {
            }
        }
        return mHourDate;
    }
}
