/*
 * Carries one set of air-quality readings and builds its full timestamp from the owning Info's
 * update day plus its own time text.
 */
package com.fenvatix.info;

import com.fenvatix.convert.DataConvert;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("ALL")
public class Evn implements Serializable {
    public Integer aqi;
    public Integer pm25;
    public Integer pm10;
    public Integer co;
    public Integer no2;
    public Integer so2;
    public Integer o3;
    public String time;
    public String mp;


    private Date mHourDate;

    /**
     * Parsed once and cached; any failure is swallowed, so null comes back and the next call tries
     * again.
     */
    public Date getHourDate(Info info) {
        if (mHourDate == null) {
            try {
                mHourDate = DataConvert.convertToYearSecond(
                        DataConvert.convertToSplitDate(info.getUpdateTime())
                                + " " + time
                );
            } catch (Throwable t) {
            }
        }
        return mHourDate;
    }
}
