/*
 * Pairs a date string with one text value, as used by the daily sky condition lists.
 */
package com.fenvatix.info.caiyun;

public class DateStringValue {
    public String date;
    public String value;
}
