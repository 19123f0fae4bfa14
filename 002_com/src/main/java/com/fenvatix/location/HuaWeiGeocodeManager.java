/*
 * Forward geocodes a keyword through the Huawei location kit geocoder from a pool thread and turns
 * each result into a GeocodeData. The address text for a result comes from filling a throwaway
 * LocationRequest with that result's admin fields and calling splicingAddress on it. Coordinates
 * are treated as WGS-84 and converted to GCJ-02. A non-empty list and an empty or null result are
 * both posted to the UI thread, while a failed task calls onFailed directly. The query is built
 * from keyword and maxCount only.
 */
package com.fenvatix.location;

import com.fenvatix.MainApplication;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.validation.Validation;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.GetFromLocationNameRequest;
import com.huawei.hms.location.HWLocation;
import com.huawei.hms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HuaWeiGeocodeManager extends BaseGeocodeManager {
    @Override
    public void geocode(final String city, final String keyword, final int maxCount, final GeocodeLoadedListener geocodeLoadedListener) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Locale.CHINA asks for place names in Chinese.
                LocationServices.getGeocoderService(MainApplication.getApplication(), Locale.CHINA)
                        .getFromLocationName(new GetFromLocationNameRequest(keyword, maxCount)).addOnSuccessListener(new OnSuccessListener<List<HWLocation>>() {
                    @Override
                    public void onSuccess(List<HWLocation> hwLocationList) {
                        if (hwLocationList != null && !hwLocationList.isEmpty()) {
                            final List<GeocodeData> geocodeDataList = new ArrayList<>();
                            for (HWLocation hwLocation : hwLocationList) {
                                GeocodeData geocodeData = new GeocodeData();
                                // The title takes the feature name even when blank, whereas name
                                // below is set only when non-blank.
                                geocodeData.title = hwLocation.getFeatureName();
                                // A new request for each result keeps one result's fields from
                                // carrying into the next.
                                LocationRequest locationRequest = new LocationRequest();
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
                                // splicingAddress builds the address from the fields set above,
                                // and the text is then read from locationRequest.address.
                                locationRequest.splicingAddress();
                                geocodeData.address = locationRequest.address;
                                // Points outside the China box come back unconverted.
                                double[] gcj = CoordinateConverter.wgs84ToGcj02(hwLocation.getLatitude(), hwLocation.getLongitude());
                                geocodeData.latitude = gcj[0];
                                geocodeData.longitude = gcj[1];
                                geocodeDataList.add(geocodeData);
                            }

                            ThreadUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    geocodeLoadedListener.onLoaded(geocodeDataList);
                                }
                            });
                        } else {
                            ThreadUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    geocodeLoadedListener.onFailed();
                                }
                            });
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Unlike the success path, this is not posted to the UI thread, so it runs
                        // on whichever thread the task library delivers failures on.
                        geocodeLoadedListener.onFailed();
                    }
                });
            }
        });
    }
}
