/*
 * Obtains one device location by sending single-update requests to the network and GPS providers
 * at the same time, with callbacks on the main looper. Each provider callback either stores a fix
 * or marks its provider finished, then calls checkLocationFinish. That method ends the attempt on
 * the first fix, once both providers are done, or when the delayed timeout runnable fires.
 * locationFinish is the single exit: guarded by isLocationing, it reports once, cancels the
 * timeout and unregisters every listener. Fixes become LocationRequest objects carrying both raw
 * WGS-84 and GCJ-02 coordinates.
 */
package com.fenvatix.location;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fenvatix.MainApplication;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.location.api.LocationPlatform;
import com.fenvatix.permission.PermissionManager;
import com.hjq.permissions.permission.PermissionLists;

import java.util.Arrays;

/**
 * 安卓定位服务
 */
public class AndroidLocationManager extends BaseLocationManager {

    /**
     * Milliseconds after which the attempt ends with whatever fix exists, possibly none.
     */
    private final long timeout;
    private final android.location.LocationManager networkLocationManager;
    private final android.location.LocationManager gpsLocationManager;
    /**
     * True from startLocation until locationFinish delivers; this guard makes delivery happen at
     * most once per start.
     */
    private boolean isLocationing;
    /**
     * Set when a provider delivered a fix, went out of service or was disabled, or, for GPS, when
     * GNSS status stopped.
     */
    private boolean isNetworkFinished, isGpsFinished;
    private Location networkLocation, gpsLocation;
    private final LocationListener networkLocationListener;
    private final GnssStatus.Callback gpsCallback;
    private final LocationListener gpsLocationListener;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this manager; that thread must have a looper.
     */
    private final Handler timeoutHandler = new Handler();
    private final Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            checkLocationFinish(true);
        }

    };

    public AndroidLocationManager(long timeout, LocationLoadedListener locationLoadedListener) {
        super(locationLoadedListener);
        // A zero or negative timeout falls back to 10 seconds, e.g. 0 becomes 10,000 ms.
        this.timeout = timeout <= 0 ? 1000 * 10 : timeout;
        networkLocationManager = (android.location.LocationManager) MainApplication.getService(Context.LOCATION_SERVICE);
        gpsLocationManager = (android.location.LocationManager) MainApplication.getService(Context.LOCATION_SERVICE);
        networkLocationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                networkLocation = location;
                isNetworkFinished = true;
                checkLocationFinish();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // Only out-of-service or temporarily-unavailable ends the network side; other
                // statuses keep waiting.
                if (android.location.LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    switch (status) {
                        case LocationProvider.OUT_OF_SERVICE:
                        case LocationProvider.TEMPORARILY_UNAVAILABLE:
                            isNetworkFinished = true;
                            checkLocationFinish();
                            break;
                    }
                }
            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {
                if (android.location.LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    isNetworkFinished = true;
                    checkLocationFinish();
                }
            }

        };
        // Once GNSS stops, no GPS fix will come, so the GPS side counts as finished.
        gpsCallback = new GnssStatus.Callback() {

            @Override
            public void onStopped() {
                super.onStopped();
                isGpsFinished = true;
                checkLocationFinish();
            }

        };
        gpsLocationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                gpsLocation = location;
                isGpsFinished = true;
                checkLocationFinish();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                if (android.location.LocationManager.GPS_PROVIDER.equals(provider)) {
                    switch (status) {
                        case LocationProvider.OUT_OF_SERVICE:
                        case LocationProvider.TEMPORARILY_UNAVAILABLE:
                            isGpsFinished = true;
                            checkLocationFinish();
                            break;
                    }
                }
            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {
                if (android.location.LocationManager.GPS_PROVIDER.equals(provider)) {
                    isGpsFinished = true;
                    checkLocationFinish();
                }
            }

        };
    }

    /**
     * Starts a new attempt; the result arrives asynchronously through onLoaded, or immediately as
     * null when location permission is missing.
     */
    @Override
    public void startLocation(Context activityContext) {
        // Drops a timeout left over from an earlier start, so it cannot end this attempt early.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        // Set before the permission check, because locationFinish delivers only while this is
        // true, including the null result for a missing permission.
        isLocationing = true;
        if (PermissionManager.isGranted(activityContext, Arrays.asList(
                PermissionLists.getAccessCoarseLocationPermission(),
                PermissionLists.getAccessFineLocationPermission()))) {
            // Clears results of any earlier attempt so checkLocationFinish judges only this one.
            isNetworkFinished = false;
            isGpsFinished = false;
            networkLocation = null;
            gpsLocation = null;
            Looper looper = Looper.getMainLooper();
            if (networkLocationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                networkLocationManager.requestSingleUpdate(android.location.LocationManager.NETWORK_PROVIDER, networkLocationListener, looper);
            } else {
                // A disabled provider counts as finished at once; if both are disabled the attempt
                // ends here with null.
                isNetworkFinished = true;
                checkLocationFinish();
            }
            if (networkLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                gpsLocationManager.registerGnssStatusCallback(gpsCallback);
                gpsLocationManager.requestSingleUpdate(android.location.LocationManager.GPS_PROVIDER, gpsLocationListener, looper);
            } else {
                isGpsFinished = true;
                checkLocationFinish();
            }
            // Skipped when the attempt already finished synchronously above, so no stray timeout
            // stays posted.
            if (isLocationing) {
                timeoutHandler.postDelayed(timeoutRunnable, timeout);
            }
        } else {
            locationFinish(null);
        }
    }

    /**
     * 检查定位完毕
     */
    private void checkLocationFinish() {
        checkLocationFinish(false);
    }

    /**
     * 检查定位完毕
     *
     * @param isTimeout 是否超时
     */
    private void checkLocationFinish(boolean isTimeout) {
        // A single fix is enough to finish, so the first provider to answer wins without waiting
        // for the other; null is reported only on timeout or when both providers ended without a
        // fix.
        if (isTimeout || (isNetworkFinished && isGpsFinished) || (networkLocation != null || gpsLocation != null)) {
            if (gpsLocation == null) {
                if (networkLocation == null) {
                    locationFinish(null);
                } else {
                    locationFinish(convertToLocationRequest(networkLocation));
                }
            } else {
                if (networkLocation == null) {
                    locationFinish(convertToLocationRequest(gpsLocation));
                } else {
                    // With both fixes present, the smaller accuracy radius wins, and GPS wins a
                    // tie. A fix with accuracy beats one without, and GPS wins when neither has
                    // one. Example: GPS 15 m against network 40 m gives GPS; GPS 60 m against
                    // network 40 m gives network.
                    boolean isNetworkLocationHasAccuracy = networkLocation.hasAccuracy();
                    if (gpsLocation.hasAccuracy()) {
                        if (isNetworkLocationHasAccuracy) {
                            if (gpsLocation.getAccuracy() <= networkLocation.getAccuracy()) {
                                locationFinish(convertToLocationRequest(gpsLocation));
                            } else {
                                locationFinish(convertToLocationRequest(networkLocation));
                            }
                        } else {
                            locationFinish(convertToLocationRequest(gpsLocation));
                        }
                    } else {
                        if (isNetworkLocationHasAccuracy) {
                            locationFinish(convertToLocationRequest(networkLocation));
                        } else {
                            locationFinish(convertToLocationRequest(gpsLocation));
                        }
                    }
                }
            }
        }
    }

    /**
     * 转换成位置请求
     */
    private LocationRequest convertToLocationRequest(Location location) {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.locationTool = LocationPlatform.Android.name();
        String provider = location.getProvider();
        // "Gps" only for the GPS provider; a null or any other provider is labelled "Location".
        if (provider == null) {
            locationRequest.locationType = "Location";
        } else if (provider.equals(android.location.LocationManager.GPS_PROVIDER)) {
            locationRequest.locationType = "Gps";
        } else {
            locationRequest.locationType = "Location";
        }
        // The raw WGS-84 values are kept next to the GCJ-02 conversion, where index 0 is latitude
        // and 1 is longitude.
        locationRequest.latitudeWgs84 = location.getLatitude();
        locationRequest.longitudeWgs84 = location.getLongitude();
        double[] latLngGcj = CoordinateConverter.wgs84ToGcj02(location.getLatitude(), location.getLongitude());
        locationRequest.latitude = latLngGcj[0];
        locationRequest.longitude = latLngGcj[1];
        // Altitude is set only when the fix carries one.
        if (location.hasAltitude()) {
            locationRequest.altitude = location.getAltitude();
        }
        if (location.hasAccuracy()) {
            locationRequest.accuracy = location.getAccuracy();
        } else {
            // A fix without accuracy is reported as Double.MAX_VALUE, the largest possible error
            // radius.
            locationRequest.accuracy = Double.MAX_VALUE;
        }
        return locationRequest;
    }

    /**
     * 定位结束
     */
    private void locationFinish(LocationRequest locationRequest) {
        // Later calls after delivery, from stray provider callbacks or the timeout, do nothing
        // here.
        if (isLocationing) {
            isLocationing = false;
            timeoutHandler.removeCallbacks(timeoutRunnable);
            // The listeners and the GNSS callback are removed before reporting, so no further
            // fixes reach this manager.
            networkLocationManager.removeUpdates(networkLocationListener);
            gpsLocationManager.unregisterGnssStatusCallback(gpsCallback);
            gpsLocationManager.removeUpdates(gpsLocationListener);
            // Null means no fix: missing permission, no provider produced one, or the timeout
            // passed with nothing received.
            locationLoadedListener.onLoaded(locationRequest);
        }
    }

}
