/*
 * Fills in an existing LocationRequest with reverse geocoding from the app's own backend.
 * regeocode sends the coordinates and radius as a JSON DataRequest through an HttpTask. The
 * completion callback unwraps a successful HttpDataResponse and copies each non-blank address
 * field onto the same request object. Whatever the outcome, that object goes back to the listener,
 * so callers see failure only as unchanged fields.
 */
package com.fenvatix.location;

import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.http.request.RegeocodeRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.http.response.RegeocodeResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.location.api.LocationPlatform;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import okhttp3.Cookie;

public class UqubaRegeocodeManager extends BaseRegeocodeManager {
    @Override
    public void regeocode(final LocationRequest locationRequest, int radius, final RegeocodeLoadedListener regeocodeLoadedListener) {
        RegeocodeRequest regeocodeRequest = new RegeocodeRequest();
        regeocodeRequest.latitude = locationRequest.latitude;
        regeocodeRequest.longitude = locationRequest.longitude;
        // The radius is passed to the server; no distance filtering is done on the client here.
        regeocodeRequest.radius = radius;

        HttpRequest regeocodeHttpRequest = new HttpRequest("https://app.weather.example/api/WeatherCity/RegeocodeLocation");
        DataRequest<RegeocodeRequest> dataRequest = new DataRequest<>(regeocodeRequest);
        regeocodeHttpRequest.json = JsonManager.toJson(dataRequest);

        HttpTask httpTask = new HttpTask(regeocodeHttpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> dataResponse, Map<String, Cookie> cookieMap) {
                if (dataResponse.isSuccessful()) {
                    HttpDataResponse<RegeocodeResponse> httpDataResponse = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<RegeocodeResponse>>() {
                    });
                    // A failed HTTP call, an unparsable body or an unsuccessful envelope skips all
                    // changes, leaving the request as it was.
                    if (httpDataResponse != null && httpDataResponse.isSuccessful()) {
                        RegeocodeResponse regeocodeResponse = httpDataResponse.result;
                        // The tool name is added and the type set to "Regeocode" before copying,
                        // so both are marked even if every field is blank.
                        locationRequest.addLocationTool(LocationPlatform.UqubaRegeocode.name());
                        locationRequest.locationType = "Regeocode";
                        // Fields are copied only when non-blank, so values from the earlier device
                        // fix survive wherever the server leaves a gap; unlike the Tencent service
                        // path, there are no fallback fields.
                        if (!Validation.isBlank(regeocodeResponse.country)) {
                            locationRequest.country = regeocodeResponse.country;
                        }
                        if (!Validation.isBlank(regeocodeResponse.province)) {
                            locationRequest.province = regeocodeResponse.province;
                        }
                        if (!Validation.isBlank(regeocodeResponse.city)) {
                            locationRequest.city = regeocodeResponse.city;
                        }
                        if (!Validation.isBlank(regeocodeResponse.district)) {
                            locationRequest.district = regeocodeResponse.district;
                        }
                        if (!Validation.isBlank(regeocodeResponse.street)) {
                            locationRequest.street = regeocodeResponse.street;
                        }
                        if (!Validation.isBlank(regeocodeResponse.streetNum)) {
                            // The number is checked against the server's street, not against
                            // locationRequest.street.
                            locationRequest.streetNum = locationRequest.getValidStreetNum(regeocodeResponse.street, regeocodeResponse.streetNum);
                        }
                        if (!Validation.isBlank(regeocodeResponse.town)) {
                            locationRequest.town = regeocodeResponse.town;
                        }
                        if (!Validation.isBlank(regeocodeResponse.village)) {
                            locationRequest.village = regeocodeResponse.village;
                        }
                        // The area-of-interest name is filled only by this source among these
                        // managers.
                        if (!Validation.isBlank(regeocodeResponse.aoiName)) {
                            locationRequest.aoiName = regeocodeResponse.aoiName;
                        }
                        if (!Validation.isBlank(regeocodeResponse.poiName)) {
                            // The POI name is taken as given, with none of the direction or
                            // distance checks used by the Tencent paths.
                            locationRequest.poiName = regeocodeResponse.poiName;
                        }
                    }
                }
                // Runs on every path, so the listener always gets back the same object it passed
                // in.
                regeocodeLoadedListener.onLoaded(locationRequest);
            }
        });
        httpTask.execute();
    }
}
