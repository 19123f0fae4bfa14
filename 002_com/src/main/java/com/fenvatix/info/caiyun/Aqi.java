/*
 * Holds two air quality index readings as floats, chn and usa.
 */
package com.fenvatix.info.caiyun;

public class Aqi {
    public float chn;
    public float usa;
}
