/*
 * Current pollutant readings as floats, plus the Aqi index pair.
 */
package com.fenvatix.info.caiyun;

public class AqiQuality {
    public float pm25;
    public float pm10;
    public float so2;
    public float no2;
    public float o3;
    public float co;
    public Aqi aqi;
}
