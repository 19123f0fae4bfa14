/*
 * Pairs a datetime string with one float reading, as used by the hourly lists.
 */
package com.fenvatix.info.caiyun;

public class DateTimeFloatValue {
    public String datetime;
    public float value;
}
