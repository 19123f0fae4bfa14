/*
 * Plain coordinate pair holding latitude and longitude as doubles.
 */
package com.fenvatix.location.tencent;

public class GeocodeLocation {

    /**
     * 纬度
     */
    public double lat;

    /**
     * 经度
     */
    public double lng;

}
