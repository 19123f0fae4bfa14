package com.fenvatix.info;

import com.fenvatix.convert.DataConvert;

import java.io.Serializable;
import java.util.Date;

/**
 * 限号. f_number holds the two restricted tail numbers joined by a comma, or "不,限" on free days.
 */
public class XianHao implements Serializable {
    public String f_date; // 日期 yyyyMMdd
    public String f_number; // 尾号
    public String title; // 文字提示

    private transient Date mDayDate;

    /**
     * Parses f_date once and caches it. Returns null while parsing fails and retries on each call.
     */
    public Date getDayDate() {
        if (mDayDate == null) {
            try {
                mDayDate = DataConvert.convertToDate(f_date);
            } catch (Throwable t) {
            }
        }
        return mDayDate;
    }
}
