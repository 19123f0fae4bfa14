// Stand-in for Huawei HMS location (com.huawei.hms.location), written from the app's calls.
package com.huawei.hms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.huawei.hmf.tasks.Task;

/**
 * Location is usable when Android's location setting is on and the GPS or network provider is
 * enabled.
 */
public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean usable = (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || locationManager.isLocationEnabled())
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        return Task.succeeded(new LocationSettingsResponse(new LocationSettingsStates(usable)));
    }
}
