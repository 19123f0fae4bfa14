/*
 * Gets a single location fix from the Huawei fused location service and delivers it to the
 * listener as the app's own LocationRequest. startLocation checks the location settings, then
 * location checks permissions, requests updates on the main looper and arms a timeout. The fix
 * callback, the timeout, unusable settings, missing permissions and a failed request all end in
 * locationFinish. Guarded by isLocationing, it reports at most once per start and then stops
 * updates and the timeout.
 */
package com.fenvatix.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvatix.MainApplication;
import com.fenvatix.location.api.LocationPlatform;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.validation.Validation;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.HWLocation;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.SettingsClient;

import java.util.Arrays;
import java.util.List;

public class HuaWeiLocationManager extends BaseLocationManager {
    private final long timeout;
    private final FusedLocationProviderClient locationClient;
    private final SettingsClient settingsClient;
    private final LocationRequest huaWeiLocationRequest;
    private final LocationCallback locationCallback;
    /**
     * True from startLocation until the first locationFinish, so later callbacks for the same
     * attempt are ignored.
     */
    private boolean isLocationing;
    /**
     * Bound to the Looper of the thread that builds the manager, so that thread must have one.
     */
    private final Handler timeoutHandler = new Handler();
    /**
     * A timeout reports null, as a failed fix does.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            locationFinish(null);
        }
    };

    public HuaWeiLocationManager(long timeout, LocationLoadedListener locationLoadedListener) {
        super(locationLoadedListener);
        // A timeout of zero or less falls back to 10 000 ms; for example, 0 becomes a 10-second
        // timeout.
        this.timeout = (timeout <= 0 ? (10 * 1000) : timeout);

        locationClient = LocationServices.getFusedLocationProviderClient(MainApplication.getApplication());
        settingsClient = LocationServices.getSettingsClient(MainApplication.getApplication());
        huaWeiLocationRequest = new LocationRequest();
        huaWeiLocationRequest.setPriority(100);
        // A single update with address fields requested, since the callback reads country, state,
        // city, county, street and feature name from the fix.
        huaWeiLocationRequest.setNumUpdates(1);
        huaWeiLocationRequest.setNeedAddress(true);
        huaWeiLocationRequest.setCoordinateType(1);
        huaWeiLocationRequest.setLanguage("zh");
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    locationFinish(null);
                } else {
                    List<HWLocation> hwLocationList = locationResult.getHWLocationList();
                    if (hwLocationList == null || hwLocationList.isEmpty()) {
                        locationFinish(null);
                    } else {
                        // When several fixes arrive, the last one in the list is used.
                        HWLocation hwLocation = hwLocationList.get(hwLocationList.size() - 1);
                        com.fenvatix.http.request.LocationRequest locationRequest = new com.fenvatix.http.request.LocationRequest();
                        locationRequest.locationTool = LocationPlatform.HuaWei.name();
                        String provider = hwLocation.getProvider();
                        if (provider == null) {
                            locationRequest.locationType = "Location";
                        } else {
                            // Provider names map to the app's locationType labels, and null or any
                            // unknown provider becomes "Location".
                            if (provider.equals("network"))
                                locationRequest.locationType = "Network";
                            else if (provider.equals("gps"))
                                locationRequest.locationType = "Gps";
                            else if (provider.equals("fused"))
                                locationRequest.locationType = "Fused";
                            else if (provider.equals("passive"))
                                locationRequest.locationType = "Passive";
                            else locationRequest.locationType = "Location";
                        }
                        locationRequest.latitude = hwLocation.getLatitude();
                        locationRequest.longitude = hwLocation.getLongitude();
                        // An altitude of exactly 0 is treated as absent and leaves the request's
                        // field at its default.
                        if (hwLocation.getAltitude() != 0) {
                            locationRequest.altitude = hwLocation.getAltitude();
                        }
                        locationRequest.accuracy = hwLocation.getAccuracy();
                        if (!Validation.isBlank(hwLocation.getCountryName())) {
                            locationRequest.country = hwLocation.getCountryName();
                        }
                        if (!Validation.isBlank(hwLocation.getState())) {
                            locationRequest.province = hwLocation.getState();
                        }
                        if (!Validation.isBlank(hwLocation.getCity())) {
                            locationRequest.city = hwLocation.getCity();
                        }
                        if (!Validation.isBlank(hwLocation.getCounty())) {
                            locationRequest.district = hwLocation.getCounty();
                        }
                        if (!Validation.isBlank(hwLocation.getStreet())) {
                            locationRequest.street = hwLocation.getStreet();
                        }
                        if (!Validation.isBlank(hwLocation.getFeatureName())) {
                            locationRequest.name = hwLocation.getFeatureName();
                        }
                        locationFinish(locationRequest);
                    }
                }
            }
        };
    }

    @Override
    public void startLocation(Context context) {
        // Clears a timeout left by an earlier attempt before a new one can be armed.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        isLocationing = true;
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(huaWeiLocationRequest).build();
        settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Usable settings proceed to the fix, while unusable settings end the attempt with
                // null.
                if (locationSettingsResponse.getLocationSettingsStates().isLocationUsable()) {
                    location(context);
                } else {
                    locationFinish(null);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // If the settings check itself fails, the fix is still attempted rather than the
                // attempt being ended.
                location(context);
            }
        });
    }

    private void location(Context context) {
        // Both coarse and fine location permissions are checked together, and a missing permission
        // ends the attempt with null.
        if (PermissionManager.isGranted(context, Arrays.asList(new IPermission[]{PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessFineLocationPermission()}))) {
            locationClient.requestLocationUpdates(huaWeiLocationRequest, locationCallback, Looper.getMainLooper()).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    locationFinish(null);
                }
            });
            // If the attempt has already finished by this point, no timeout is armed, so none is
            // left pending.
            if (isLocationing)
                timeoutHandler.postDelayed(timeoutRunnable, timeout);
        } else {
            locationFinish(null);
        }
    }

    private void locationFinish(com.fenvatix.http.request.LocationRequest locationRequest) {
        if (isLocationing) {
            // The flag is cleared before anything else, so a late timeout or fix arriving during
            // or after this call is ignored.
            isLocationing = false;
            timeoutHandler.removeCallbacks(timeoutRunnable);
            locationClient.removeLocationUpdates(locationCallback);
            locationLoadedListener.onLoaded(locationRequest);
        }
    }
}
