package com.fenvatix.info;

/**
 * A weather type with its text and icon.
 */
public class WeatherDetail {
    public int type;
    public String weather;
    public int icon;
}
