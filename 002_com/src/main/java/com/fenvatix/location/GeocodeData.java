/*
 * Mutable holder for one geocoding result: title, address text and coordinates.
 */
package com.fenvatix.location;

public class GeocodeData {
    public String title, address;
    public double latitude, longitude;
}
