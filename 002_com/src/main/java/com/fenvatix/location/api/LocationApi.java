/*
 * Location provider settings: type defaults to Location, timeout 10000, radius 1000.
 */
package com.fenvatix.location.api;

public class LocationApi extends BaseApi {

    public String ApiType = LocationType.Location.name();
    public long Timeout = 10000;
    public int Radius = 1000;

}
