/*
 * Reverse-geocodes the coordinates of a LocationRequest with the Huawei location service's
 * geocoder and fills its country, province, city, district, street and name in place. The work
 * starts on the thread pool, and the geocoder answers through task listeners. The listener is
 * always invoked on the UI thread with the same request object, whether the lookup succeeds,
 * returns nothing or fails, so callers tell success apart by checking whether the address is still
 * empty.
 */
package com.fenvatix.location;

import com.fenvatix.MainApplication;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.location.api.LocationPlatform;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.validation.Validation;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.GetFromLocationRequest;
import com.huawei.hms.location.HWLocation;
import com.huawei.hms.location.LocationServices;

import java.util.List;
import java.util.Locale;

public class HuaWeiRegeocodeManager extends BaseRegeocodeManager {

	/**
	 * When true, the request's latitude and longitude are GCJ-02 and are converted to WGS-84
	 * before the lookup; when false they are passed through unchanged.
	 */
	private final boolean isGcj02;
	
	public HuaWeiRegeocodeManager(boolean isGcj02) {
		this.isGcj02 = isGcj02;
	}
	
	@Override
	public void regeocode(LocationRequest locationRequest, int radius, RegeocodeLoadedListener regeocodeLoadedListener) {
		ThreadUtils.runOnThreadPool(new Runnable() {
			@Override
			public void run() {
				double latitude, longitude;
				if (isGcj02) {
					// A converted pair is written back to the request's WGS-84 fields, so a later
					// lookup on the same request reuses it instead of converting again.
					if (locationRequest.hasWgs84Location()) {
						latitude = locationRequest.latitudeWgs84;
						longitude = locationRequest.longitudeWgs84;
					} else {
						double[] location = CoordinateConverter.gcj02ToWgs84(locationRequest.latitude, locationRequest.longitude);
						locationRequest.latitudeWgs84 = latitude = location[0];
						locationRequest.longitudeWgs84 = longitude = location[1];
					}
				} else {
					latitude = locationRequest.latitude;
					longitude = locationRequest.longitude;
				}
				
				// Asks for at most one result, with the Chinese locale.
				LocationServices.getGeocoderService(MainApplication.getApplication(), Locale.CHINA)
						.getFromLocation(new GetFromLocationRequest(latitude, longitude, 1))
						.addOnSuccessListener(new OnSuccessListener<List<HWLocation>>() {
							@Override
							public void onSuccess(List<HWLocation> hwLocationList) {
								// Only the first result is used, and each field is overwritten
								// only when the result's value is not blank, so values already on
								// the request survive gaps in the answer.
								if (hwLocationList != null && !hwLocationList.isEmpty()) {
									locationRequest.addLocationTool(LocationPlatform.HuaWeiRegeocode.name());
									locationRequest.locationType = "Regeocode";
									HWLocation hwLocation = hwLocationList.get(0);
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
								}
								ThreadUtils.runOnUIThread(new Runnable() {
									@Override
									public void run() {
										regeocodeLoadedListener.onLoaded(locationRequest);
									}
								});
							}
						}).addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(Exception e) {
								ThreadUtils.runOnUIThread(new Runnable() {
									@Override
									public void run() {
										regeocodeLoadedListener.onLoaded(locationRequest);
									}
								});
							}
						});
			}
		});
	}
	
}
