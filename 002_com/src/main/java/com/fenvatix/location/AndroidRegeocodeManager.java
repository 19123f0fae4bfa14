/*
 * Fills an existing LocationRequest's address fields from its coordinates by running the platform
 * Geocoder on a pool thread, then hands the same request back to the listener on the UI thread.
 * When the coordinates are GCJ-02 they are first turned into WGS-84, either by reusing a WGS-84
 * pair already on the request or by converting and storing the result back on it. The first
 * Address found is mapped into country, province, city, district, town, street, street number, POI
 * name and name, using suffix rules on the Chinese place names. Any exception is swallowed, so the
 * listener is still called, possibly with an unchanged request.
 */
package com.fenvatix.location;

import android.location.Address;
import android.location.Geocoder;

import com.fenvatix.MainApplication;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.location.api.LocationPlatform;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.validation.Validation;

import java.util.List;
import java.util.Locale;

public class AndroidRegeocodeManager extends BaseRegeocodeManager {
    private final boolean isGcj02;
    /** @param isGcj02 true:坐标为GCJ-02，需转为WGS-84，false:坐标已是WGS-84*/
    public AndroidRegeocodeManager(boolean isGcj02) {
        this.isGcj02 = isGcj02;
    }

    @Override
    public void regeocode(LocationRequest locationRequest, int maxCount, RegeocodeLoadedListener regeocodeLoadedListener) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    double[] conversion;
                    if (isGcj02) {
                        // Reusing the stored pair avoids a second iterative conversion, and
                        // writing a fresh result back lets later users of this request skip it
                        // too.
                        if (locationRequest.hasWgs84Location()) {
                            conversion = new double[]{locationRequest.latitudeWgs84, locationRequest.longitudeWgs84};
                        } else {
                            conversion = CoordinateConverter.gcj02ToWgs84(locationRequest.latitude, locationRequest.longitude);
                            locationRequest.latitudeWgs84 = conversion[0];
                            locationRequest.longitudeWgs84 = conversion[1];
                        }
                    } else {
                        conversion = new double[]{locationRequest.latitude, locationRequest.longitude};
                    }

                    // Locale.CHINA makes the Geocoder return Chinese names, which the suffix
                    // checks below depend on.
                    Geocoder geocoder = new Geocoder(MainApplication.getApplication(), Locale.CHINA);
                    // Only one result is requested and only index 0 is read.
                    List<Address> addressList = geocoder.getFromLocation(conversion[0], conversion[1], 1);
                    if (addressList != null && !addressList.isEmpty()) {
                        locationRequest.addLocationTool(LocationPlatform.AndroidRegeocode.name());
                        locationRequest.locationType = "Regeocode";
                        Address address = addressList.get(0);
                        if (!Validation.isBlank(address.getCountryName())) {
                            locationRequest.country = address.getCountryName();
                        }
                        // 城市尚未由 locality 填写时，subAdminArea 可作为城市
                        boolean needCity = true;
                        if (!Validation.isBlank(address.getAdminArea())) {
                            locationRequest.province = address.getAdminArea();
                        }
                        if (!Validation.isBlank(address.getLocality())) {
                            // A locality ending in 县 (outside Hainan and Taiwan), in 区 but not 行政区
                            // or 地区, or in 旗 is treated as a district; anything else becomes the
                            // city and clears needCity. Example: "朝阳区" goes to district, "北京市"
                            // goes to city.
                            if ((address.getLocality().endsWith("县") && !Validation.isBlank(address.getAdminArea()) && !address.getAdminArea().equals("海南省") && !address.getAdminArea().equals("台湾省")) || (address.getLocality().endsWith("区") && !address.getLocality().endsWith("行政区") && !address.getLocality().endsWith("地区")) || address.getLocality().endsWith("旗")) {
                                locationRequest.district = address.getLocality();
                            } else {
                                locationRequest.city = address.getLocality();
                                needCity = false;
                            }
                        }
                        // A non-blank subLocality overrides any district taken from the locality.
                        if (!Validation.isBlank(address.getSubLocality())) {
                            locationRequest.district = address.getSubLocality();
                        }
                        if (!Validation.isBlank(address.getSubAdminArea())) {
                            // subAdminArea becomes the city only if the locality did not supply
                            // one and it ends in 市, 自治州, 行政区 or 盟, or is a 县 in Hainan or Taiwan;
                            // otherwise it is stored as town. Example: locality "昌平区" sets
                            // district, so subAdminArea "北京市" becomes the city.
                            if (needCity && (address.getSubAdminArea().endsWith("市") || address.getSubAdminArea().endsWith("自治州") || address.getSubAdminArea().endsWith("行政区") || address.getSubAdminArea().endsWith("盟") || (address.getSubAdminArea().endsWith("县") && !Validation.isBlank(address.getAdminArea()) && (address.getAdminArea().equals("海南省") || address.getAdminArea().equals("台湾省"))))) {
                                locationRequest.city = address.getSubAdminArea();
                            } else {
                                locationRequest.town = address.getSubAdminArea();
                            }
                        }
                        if (!Validation.isBlank(address.getThoroughfare())) {
                            locationRequest.street = address.getThoroughfare();
                        }
                        // The stored street number is whatever getValidStreetNum returns from both
                        // the thoroughfare and the subThoroughfare, and only once isStreetNumber
                        // accepts the latter.
                        if (!Validation.isBlank(address.getSubThoroughfare()) && Validation.isStreetNumber(address.getSubThoroughfare())) {
                            locationRequest.streetNum = locationRequest.getValidStreetNum(address.getThoroughfare(), address.getSubThoroughfare());
                        }
                        if (!Validation.isBlank(address.getPremises())) {
                            locationRequest.poiName = address.getPremises();
                        }
                        if (!Validation.isBlank(address.getFeatureName())) {
                            locationRequest.name = address.getFeatureName();
                        }
                    }
                } catch (Throwable ignored) {
                }
                // Posted outside the try block, so the listener runs after a failed or empty
                // lookup as well and always receives the request object it passed in.
                ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                    @Override
                    public void run() {
                        regeocodeLoadedListener.onLoaded(locationRequest);
                    }
                });
            }
        });
    }
}
