/*
 * Reverse-geocode payload: address components, a nearby POI list and the reference town.
 */
package com.fenvatix.location.tencent;

import java.util.List;

public class RegeocodeResult {

    public RegeocodeComponent address_component;

    public List<RegeocodePoi> pois;

    public RegeocodeReference address_reference;

}
