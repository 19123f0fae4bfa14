// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), written from the app's calls.
package com.tencent.map.geolocation;

import android.location.Address;
import android.location.Location;

import java.util.Collections;
import java.util.List;

/**
 * A fix from Android's LocationManager with the address Android's Geocoder gave for it (empty
 * fields when it gave none).
 */
public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final Location location;
    private final Address address;

    TencentLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public String getSourceProvider() {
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

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getNation() {
        return address == null ? "" : text(address.getCountryName());
    }

    public String getProvince() {
        return address == null ? "" : text(address.getAdminArea());
    }

    public String getCity() {
        return address == null ? "" : text(address.getLocality());
    }

    public String getDistrict() {
        return address == null ? "" : text(address.getSubLocality());
    }

    /**
     * Android's Address has no town or village level.
     */
    public String getTown() {
        return "";
    }

    public String getStreet() {
        return address == null ? "" : text(address.getThoroughfare());
    }

    public String getStreetNo() {
        return address == null ? "" : text(address.getSubThoroughfare());
    }

    public String getVillage() {
        return "";
    }

    public String getName() {
        return address == null ? "" : text(address.getFeatureName());
    }

    public List<TencentPoi> getPoiList() {
        return Collections.emptyList();
    }
}
