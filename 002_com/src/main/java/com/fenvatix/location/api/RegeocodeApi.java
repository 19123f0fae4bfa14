/*
 * Reverse-geocoding provider settings: BaseApi code plus Radius, defaulting to 1000.
 */
package com.fenvatix.location.api;

public class RegeocodeApi extends BaseApi {

    public int Radius = 1000;

}
