/*
 * Two-value enum naming the source kinds Radar and Weather.
 */
package com.fenvatix.info;

@SuppressWarnings("ALL")
public enum WeatherSourceType {
    Radar, Weather
}
