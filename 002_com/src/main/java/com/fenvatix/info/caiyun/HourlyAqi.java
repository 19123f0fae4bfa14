/*
 * Aqi reading paired with the datetime string it applies to.
 */
package com.fenvatix.info.caiyun;

public class HourlyAqi {
    public String datetime;
    public Aqi value;
}
