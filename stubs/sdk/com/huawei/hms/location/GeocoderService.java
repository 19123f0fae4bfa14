// Stand-in for Huawei HMS location (com.huawei.hms.location), written from the app's calls.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Android's Geocoder, called on the caller's thread (the app calls from its pool). A Geocoder
 * error fails the task.
 */
public class GeocoderService {
    private final Geocoder geocoder;

    GeocoderService(Context context, Locale locale) {
        geocoder = new Geocoder(context, locale);
    }

    public Task<List<HWLocation>> getFromLocation(GetFromLocationRequest request) {
        try {
            return Task.succeeded(toLocations(geocoder.getFromLocation(request.latitude, request.longitude, request.maxResults), request.latitude, request.longitude));
        } catch (Exception e) {
            return Task.failed(e);
        }
    }

    public Task<List<HWLocation>> getFromLocationName(GetFromLocationNameRequest request) {
        try {
            return Task.succeeded(toLocations(geocoder.getFromLocationName(request.locationName, request.maxResults), 0, 0));
        } catch (Exception e) {
            return Task.failed(e);
        }
    }

    /**
     * Each address at its own coordinates, or at the given ones when it has none.
     */
    private static List<HWLocation> toLocations(List<Address> addresses, double latitude, double longitude) {
        List<HWLocation> list = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                Location location = new Location("geocoder");
                location.setLatitude(address.hasLatitude() ? address.getLatitude() : latitude);
                location.setLongitude(address.hasLongitude() ? address.getLongitude() : longitude);
                list.add(new HWLocation(location, address));
            }
        }
        return list;
    }
}
