/*
 * Serializable value object holding a constellation's code, name and period.
 */
package com.fenvatix.location;

import android.location.Address;
import android.location.Geocoder;

import com.fenvatix.MainApplication;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public class AndroidGeocodeManager extends BaseGeocodeManager {

    /**
     * Returns at once; results arrive later through the listener, on the UI thread.
     */
    @Override
    public void geocode(String region, String keyword, int maxLimit, GeocodeLoadedListener geocodeLoadedListener) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    Geocoder geocoder = new Geocoder(MainApplication.getApplication());
                    // getFromLocationName blocks on I/O, which is why the lookup runs on a pool
                    // thread; maxLimit caps how many candidates come back.
                    List<Address> addresses = geocoder.getFromLocationName(keyword, maxLimit);
                    if (addresses == null || addresses.isEmpty()) {
                        ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                            @Override
                            public void run() {
                                geocodeLoadedListener.onFailed();
                            }
                        });
                    } else {
                        final List<GeocodeData> datas = new ArrayList<>();
                        for (Address address : addresses) {
                            GeocodeData data = new GeocodeData();
                            data.title = address.getFeatureName();
                            LocationRequest locationRequest = new LocationRequest();
                            // isDistrict is true when the locality went to district or there was
                            // no locality; only then may the sub-admin area be promoted to city
                            // instead of town.
                            boolean isDistrict = false;
                            if (!Validation.isBlank(address.getCountryName())) {
                                locationRequest.country = address.getCountryName();
                            }
                            if (!Validation.isBlank(address.getAdminArea())) {
                                locationRequest.province = address.getAdminArea();
                            }
                            if (!Validation.isBlank(address.getLocality())) {
                                // A locality ending in 县 becomes the district directly, unless the
                                // admin area is blank, 海南省 or 台湾省, in which case it is handled
                                // like any other locality below.
                                if (!address.getLocality().endsWith("县")
                                        || Validation.isBlank(address.getAdminArea())
                                        || address.getAdminArea().equals("海南省")
                                        || address.getAdminArea().equals("台湾省")) {
                                    // 行政区 and 地区 also end in 区 but are not districts, so they are
                                    // excluded here and fall through to city.
                                    if (address.getLocality().endsWith("区")
                                            && !address.getLocality().endsWith("行政区")
                                            && !address.getLocality().endsWith("地区")) { // 区
                                        locationRequest.district = address.getLocality();
                                        isDistrict = true;
                                    } else if (address.getLocality().endsWith("旗")) { // 旗
                                        locationRequest.district = address.getLocality();
                                        isDistrict = true;
                                    } else {
                                        // Any other suffix, for example 市 or 地区, is taken as the
                                        // city.
                                        locationRequest.city = address.getLocality();
                                    }
                                } else {
                                    locationRequest.district = address.getLocality();
                                    isDistrict = true;
                                }
                            } else {
                                // 没有城市时，由下级行政区判断城市
                                isDistrict = true;
                            }
                            // A sub-locality overrides any district set from the locality, so the
                            // finer value wins.
                            if (!Validation.isBlank(address.getSubLocality())) {
                                locationRequest.district = address.getSubLocality();
                            }
                            if (!Validation.isBlank(address.getSubAdminArea())) {
                                // With isDistrict set, a sub-admin area ending in 市, 自治州, 行政区 or
                                // 盟, or in 县 under 海南省 or 台湾省, fills the missing city; otherwise
                                // it becomes town. Example: locality "…区" plus sub-admin "…市"
                                // gives district and city, while locality "…市" leaves isDistrict
                                // false, so the sub-admin area becomes town.
                                if (isDistrict && (address.getSubAdminArea().endsWith("市") // 市
                                        || address.getSubAdminArea().endsWith("自治州") // 自治州
                                        || address.getSubAdminArea().endsWith("行政区") // 行政区
                                        || address.getSubAdminArea().endsWith("盟") // 盟
                                        || (address.getSubAdminArea().endsWith("县") && (!Validation.isBlank(address.getAdminArea())
                                        && (address.getAdminArea().equals("海南省") || address.getAdminArea().equals("台湾省")))))) {
                                    locationRequest.city = address.getSubAdminArea();
                                } else {
                                    locationRequest.town = address.getSubAdminArea();
                                }
                            }
                            if (!Validation.isBlank(address.getThoroughfare())) {
                                locationRequest.street = address.getThoroughfare();
                            }
                            if (!Validation.isBlank(address.getSubThoroughfare())) {
                                // The sub-thoroughfare is kept only if Validation accepts it as a
                                // street number, and is then combined with the thoroughfare by
                                // getValidStreetNum.
                                if (Validation.isStreetNumber(address.getSubThoroughfare())) {
                                    locationRequest.streetNum = locationRequest.getValidStreetNum(address.getThoroughfare(), address.getSubThoroughfare());
                                }
                            }
                            if (!Validation.isBlank(address.getPremises())) {
                                locationRequest.poiName = address.getPremises();
                            }
                            if (!Validation.isBlank(address.getFeatureName())) {
                                locationRequest.name = address.getFeatureName();
                            }
                            // Must run after every field is set, because the result is read from
                            // locationRequest.address.
                            locationRequest.splicingAddress();
                            data.address = locationRequest.address;
                            // Index 0 is the converted latitude and index 1 the longitude.
                            double[] latLngGcj = CoordinateConverter.wgs84ToGcj02(address.getLatitude(), address.getLongitude());
                            data.latitude = latLngGcj[0];
                            data.longitude = latLngGcj[1];
                            datas.add(data);
                        }
                        // The list is fully built before posting, so the UI thread never sees a
                        // partial result.
                        ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                            @Override
                            public void run() {
                                geocodeLoadedListener.onLoaded(datas);
                            }
                        });
                    }
                } catch (Throwable e) {
                    // Any failure, including Geocoder I/O errors, becomes onFailed without error
                    // detail.
                    ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                        @Override
                        public void run() {
                            geocodeLoadedListener.onFailed();
                        }
                    });
                }
            }
        });
    }

}
