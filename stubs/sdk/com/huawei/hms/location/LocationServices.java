// Stand-in for Huawei HMS location (com.huawei.hms.location), written from the app's calls.
package com.huawei.hms.location;

import android.content.Context;

import java.util.Locale;

/**
 * Clients here run on Android's own location and geocoding services, unlike Huawei's, which work
 * through HMS Core.
 */
public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context.getApplicationContext());
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context.getApplicationContext());
    }

    public static GeocoderService getGeocoderService(Context context, Locale locale) {
        return new GeocoderService(context.getApplicationContext(), locale);
    }
}
