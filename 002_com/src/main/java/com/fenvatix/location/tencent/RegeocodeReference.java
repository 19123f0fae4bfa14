/*
 * Reverse-geocode reference places; holds just the town point of interest.
 */
package com.fenvatix.location.tencent;

public class RegeocodeReference {

    public RegeocodePoi town;

}
