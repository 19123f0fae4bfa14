/*
 * Realtime observation: sky condition, temperature, humidity, cloud rate, pressure, visibility,
 * dswrf, wind, apparent temperature and current air quality.
 */
package com.fenvatix.info.caiyun;

public class Observe {
    public String skycon;
    public float temperature;
    public float humidity;
    public float cloudrate;
    public float pressure;
    public float visibility;
    public float dswrf;
    public Wind wind;
    public float apparent_temperature;
    public AqiQuality air_quality;
}
