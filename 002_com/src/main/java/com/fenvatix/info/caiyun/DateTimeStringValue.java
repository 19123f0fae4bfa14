/*
 * Pairs a datetime string with a text value, as used by the hourly sky condition list.
 */
package com.fenvatix.info.caiyun;

public class DateTimeStringValue {
    public String datetime;
    public String value;
}
