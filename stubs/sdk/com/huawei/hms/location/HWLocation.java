// Stand-in for Huawei HMS location (com.huawei.hms.location), written from the app's calls.
package com.huawei.hms.location;

import android.location.Address;
import android.location.Location;

/**
 * A fix from Android's LocationManager, or a Geocoder result, with the address Android's Geocoder
 * gave (null fields when it gave none).
 */
public class HWLocation {
    private final Location location;
    private final Address address;

    HWLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public String getProvider() {
        return location.getProvider();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public String getCountryName() {
        return address == null ? null : address.getCountryName();
    }

    public String getState() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getCounty() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getFeatureName() {
        return address == null ? null : address.getFeatureName();
    }
}
