/*
 * One alarm; id stays -1 until addWeatherAlarm stores it and takes the new rowid.
 */
package com.fenvatix.info.alarm;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class WeatherAlarm implements Serializable {
    public long id = -1;
    public long time;
    public String weeks = "";
    public boolean isOn = false;
}
