/*
 * Gets one fresh device position from the Tencent location SDK and turns it into a LocationRequest
 * for the listener inherited from BaseLocationManager. The constructor stores the POI radius and
 * builds the SDK manager and request once. startLocation checks permissions and asks for a single
 * update. onLocationChanged then unregisters, maps provider, coordinates and address parts, and
 * passes the result to onLoaded. Denied permission, a refused request and an SDK error are all
 * reported as onLoaded(null) rather than thrown.
 */
package com.fenvatix.location;

import android.content.Context;
import android.os.Looper;

import com.fenvatix.MainApplication;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.location.api.LocationPlatform;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.validation.Validation;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.Arrays;
import java.util.List;

public class TencentLocationManager extends BaseLocationManager implements TencentLocationListener {
    /**
     * Distance limit used in onLocationChanged to decide whether the nearest POI's name is kept
     * when the position is not inside it.
     */
    private int radius;
    private com.tencent.map.geolocation.TencentLocationManager locationManager;
    private TencentLocationRequest tencentLocationRequest;

    public TencentLocationManager(int radius, LocationLoadedListener locationLoadedListener) {
        super(locationLoadedListener);
        init(radius);
    }

    private void init(int radius) {
        this.radius = radius;
        // The SDK manager is obtained with the application context, so it does not hold on to
        // whatever context is later passed to startLocation.
        locationManager = com.tencent.map.geolocation.TencentLocationManager.getInstance(MainApplication.getApplication());
        locationManager.setCoordinateType(1);
        // The first fix is asked to carry an address because onLocationChanged reads nation,
        // province, city and street from it; BLE and GPS are both allowed as sources.
        tencentLocationRequest = TencentLocationRequest.create().setLocMode(10).setRequestLevel(4).setFirstLocationNeedAddress(true).setAllowBLE(true).setAllowGPS(true);
    }

    @Override
    public void startLocation(Context context) {
        // Both coarse and fine location must be granted; if either is missing the listener gets
        // null at once and the SDK is never called.
        if (PermissionManager.isGranted(context,
                Arrays.asList(new IPermission[]{PermissionLists.getAccessCoarseLocationPermission(),
                        PermissionLists.getAccessFineLocationPermission()}))) {
            // Updates are delivered on the main looper, so onLocationChanged and the listener run
            // on the UI thread; any non-zero return code is reported as null.
            int result = locationManager.requestSingleFreshLocation(tencentLocationRequest, this, Looper.getMainLooper());
            if (result != 0) {
                locationLoadedListener.onLoaded(null);
            }
        } else {
            locationLoadedListener.onLoaded(null);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String reason) {
        // The listener is removed before the result is checked, so success and error both leave it
        // unregistered after this single request.
        locationManager.removeUpdates(this);
        if (errorCode == TencentLocation.ERROR_OK) {
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.locationTool = LocationPlatform.Tencent.name();
            // Provider strings map to fixed labels; a null or unrecognised provider, e.g.
            // "network", falls back to "Location".
            String sourceProvider = tencentLocation.getSourceProvider();
            if (sourceProvider == null) {
                locationRequest.locationType = "Location";
            } else if (sourceProvider.equals("wifi")) {
                locationRequest.locationType = "WiFi";
            } else if (sourceProvider.equals("cell")) {
                locationRequest.locationType = "Cell";
            } else if (sourceProvider.equals("gps")) {
                locationRequest.locationType = "Gps";
            } else if (sourceProvider.equals("beidou")) {
                locationRequest.locationType = "BeiDou";
            } else {
                locationRequest.locationType = "Location";
            }
            locationRequest.latitude = tencentLocation.getLatitude();
            locationRequest.longitude = tencentLocation.getLongitude();
            // An altitude of exactly 0 is treated as missing, so the request keeps its default
            // altitude instead of storing 0.
            if (tencentLocation.getAltitude() != 0) {
                locationRequest.altitude = tencentLocation.getAltitude();
            }
            locationRequest.accuracy = tencentLocation.getAccuracy();
            // Each address part is copied only if it is not blank and not "Unknown" in any case,
            // so "UNKNOWN" leaves the field unset.
            if (!Validation.isBlank(tencentLocation.getNation()) && !"Unknown".equalsIgnoreCase(tencentLocation.getNation())) {
                locationRequest.country = tencentLocation.getNation();
            }
            if (!Validation.isBlank(tencentLocation.getProvince()) && !"Unknown".equalsIgnoreCase(tencentLocation.getProvince())) {
                locationRequest.province = tencentLocation.getProvince();
            }
            if (!Validation.isBlank(tencentLocation.getCity()) && !"Unknown".equalsIgnoreCase(tencentLocation.getCity())) {
                locationRequest.city = tencentLocation.getCity();
            }
            if (!Validation.isBlank(tencentLocation.getDistrict()) && !"Unknown".equalsIgnoreCase(tencentLocation.getDistrict())) {
                locationRequest.district = tencentLocation.getDistrict();
            }
            if (!Validation.isBlank(tencentLocation.getTown()) && !"Unknown".equalsIgnoreCase(tencentLocation.getTown())) {
                locationRequest.town = tencentLocation.getTown();
            }
            if (!Validation.isBlank(tencentLocation.getStreet()) && !"Unknown".equalsIgnoreCase(tencentLocation.getStreet())) {
                locationRequest.street = tencentLocation.getStreet();
                // The street number is only considered when a usable street exists, and it is
                // checked against that street by getValidStreetNum.
                if (!Validation.isBlank(tencentLocation.getStreetNo()) && !"Unknown".equalsIgnoreCase(tencentLocation.getStreetNo())) {
                    locationRequest.streetNum = locationRequest.getValidStreetNum(tencentLocation.getStreet(), tencentLocation.getStreetNo());
                }
            }
            if (!Validation.isBlank(tencentLocation.getVillage()) && !"Unknown".equalsIgnoreCase(tencentLocation.getVillage())) {
                locationRequest.village = tencentLocation.getVillage();
            }
            List<TencentPoi> poiList = tencentLocation.getPoiList();
            if (poiList != null && !poiList.isEmpty()) {
                // Only the first POI is examined. If its direction equals the fixed marker text,
                // its name also becomes the location description, whatever its distance; otherwise
                // the name is kept only within radius, e.g. radius 100 keeps a POI at 80 and drops
                // one at 120.
                TencentPoi tencentPoi = poiList.get(0);
                if ("\u5185".equals(tencentPoi.getDirection())) {
                    locationRequest.poiName = tencentPoi.getName();
                    locationRequest.locationDescribe = tencentPoi.getName();
                } else if (tencentPoi.getDistance() <= radius) {
                    locationRequest.poiName = tencentPoi.getName();
                }
            }
            if (!Validation.isBlank(tencentLocation.getName()) && !"Unknown".equalsIgnoreCase(tencentLocation.getName())) {
                locationRequest.name = tencentLocation.getName();
            }
            locationLoadedListener.onLoaded(locationRequest);
        } else {
            // Any error code other than ERROR_OK gives null; the reason text is not passed on.
            locationLoadedListener.onLoaded(null);
        }
    }

    /**
     * Status changes are ignored; only onLocationChanged produces results.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
}
