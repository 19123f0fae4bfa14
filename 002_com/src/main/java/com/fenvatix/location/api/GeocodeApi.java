/*
 * Geocoding provider settings: BaseApi code plus MaxCount, defaulting to 10.
 */
package com.fenvatix.location.api;

public class GeocodeApi extends BaseApi {

    public int MaxCount = 10;

}
