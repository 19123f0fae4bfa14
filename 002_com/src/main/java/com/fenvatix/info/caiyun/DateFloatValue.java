/*
 * Per-date float statistic: the date string with max, average and min values.
 */
package com.fenvatix.info.caiyun;

public class DateFloatValue {
    public String date;
    public float max;
    public float avg;
    public float min;
}
