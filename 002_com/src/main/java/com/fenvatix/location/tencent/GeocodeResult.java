/*
 * One geocoding match: title, address text and its GeocodeLocation coordinates.
 */
package com.fenvatix.location.tencent;

public class GeocodeResult {

    public String title;
    public String address;
    public GeocodeLocation location;

}
