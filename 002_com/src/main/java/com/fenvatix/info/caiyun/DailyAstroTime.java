/*
 * Wraps one astronomy time value held as a plain string.
 */
package com.fenvatix.info.caiyun;

public class DailyAstroTime {
    public String time;
}
