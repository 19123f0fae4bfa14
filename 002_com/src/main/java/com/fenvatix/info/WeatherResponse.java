/*
 * Wraps a Weather result with an isUsed flag and does not implement Serializable.
 */
package com.fenvatix.info;

@SuppressWarnings("ALL")
public class WeatherResponse {
    public Weather weather;
    public boolean isUsed;
}
