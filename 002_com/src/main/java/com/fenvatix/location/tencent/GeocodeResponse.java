/*
 * Geocoding reply shape: an integer status plus an array of GeocodeResult entries.
 */
package com.fenvatix.location.tencent;

public class GeocodeResponse {

    /**
     * 返回状态值
     */
    public int status;

    public GeocodeResult[] data;

}
