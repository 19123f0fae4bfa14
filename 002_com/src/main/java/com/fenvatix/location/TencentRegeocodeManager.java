/*
 * Fills in an existing LocationRequest with address data from Tencent's web reverse geocoding
 * service. regeocode builds a query from the request's coordinates and POI radius and runs it as
 * an HttpTask. The completion callback parses a RegeocodeResponse and overwrites fields only where
 * the service returned non-blank values. The listener always receives the same lr object, changed
 * or not, so a failed lookup looks like an unchanged request.
 */
package com.fenvatix.location;

import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.location.api.LocationPlatform;
import com.fenvatix.location.tencent.RegeocodeComponent;
import com.fenvatix.location.tencent.RegeocodePoi;
import com.fenvatix.location.tencent.RegeocodeResponse;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class TencentRegeocodeManager extends BaseRegeocodeManager {
    @Override
    public void regeocode(final LocationRequest lr, int radiusOfPoi, final RegeocodeLoadedListener regeocodeLoadedListener) {
        // Coordinates are joined using Java's default double formatting, and radiusOfPoi sets both
        // the POI search radius sent to the service and the distance check below.
        String url = "https://apis.map.qq.com/ws/geocoder/v1/?location=" + lr.latitude + "," + lr.longitude +
                "&key=YOUR_TENCENT_MAP_KEY&get_poi=1&poi_options=radius=" + radiusOfPoi;
        HttpRequest httpRequest = new HttpRequest(url);
        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookieMap) {
                if (response.isSuccessful()) {
                    //json反序列化
                    RegeocodeResponse regeocodeResponse = JsonManager.fromJson(response.result, RegeocodeResponse.class);
                    // The code accepts only status 0 with a result; a failed parse, any other
                    // status or a missing result leaves lr exactly as it arrived.
                    if (regeocodeResponse != null && regeocodeResponse.status == 0 && regeocodeResponse.result != null) {
                        RegeocodeComponent addressComponent = regeocodeResponse.result.address_component;
                        // The tool is added and locationType is set to "Regeocode" before any
                        // field is copied, so the request is marked even if every field below is
                        // blank.
                        lr.addLocationTool(LocationPlatform.TencentRegeocode.name());
                        lr.locationType = "Regeocode";
                        if (!Validation.isBlank(addressComponent.nation)) {
                            lr.country = addressComponent.nation;
                        }
                        // Province, city and district each fall back to ad_level_1, ad_level_2 and
                        // ad_level_3 when the named field is blank; if both are blank, the earlier
                        // value in lr stays.
                        if (!Validation.isBlank(addressComponent.province)) {
                            lr.province = addressComponent.province;
                        } else if (!Validation.isBlank(addressComponent.ad_level_1)) {
                            lr.province = addressComponent.ad_level_1;
                        }
                        if (!Validation.isBlank(addressComponent.city)) {
                            lr.city = addressComponent.city;
                        } else if (!Validation.isBlank(addressComponent.ad_level_2)) {
                            lr.city = addressComponent.ad_level_2;
                        }
                        if (!Validation.isBlank(addressComponent.district)) {
                            lr.district = addressComponent.district;
                        } else if (!Validation.isBlank(addressComponent.ad_level_3)) {
                            lr.district = addressComponent.ad_level_3;
                        }
                        // The town comes from address_reference rather than the address component,
                        // and both that object and its town entry are checked for null first.
                        if (regeocodeResponse.result.address_reference != null) {
                            if (regeocodeResponse.result.address_reference.town != null && !Validation.isBlank(regeocodeResponse.result.address_reference.town.title)) {
                                lr.town = regeocodeResponse.result.address_reference.town.title;
                            }
                        }
                        if (!Validation.isBlank(addressComponent.street)) {
                            lr.street = addressComponent.street;
                        }
                        if (!Validation.isBlank(addressComponent.street_number)) {
                            // The number is checked against the service's own street value, not
                            // against lr.street.
                            lr.streetNum = lr.getValidStreetNum(addressComponent.street, addressComponent.street_number);
                        }
                        List<RegeocodePoi> pois = regeocodeResponse.result.pois;
                        if (pois != null && !pois.isEmpty()) {
                            // The same first-POI rule as the device path applies: the inside
                            // marker always wins, otherwise distance must be within radiusOfPoi.
                            RegeocodePoi poi = pois.get(0);
                            if ("\u5185".equals(poi._dir_desc)) {
                                lr.poiName = poi.title;
                                lr.locationDescribe = poi.title;
                            } else if (poi._distance <= radiusOfPoi) {
                                lr.poiName = poi.title;
                            }
                        }
                    }
                }
                // Reached on every path, including HTTP failure, so the caller always gets lr
                // back.
                regeocodeLoadedListener.onLoaded(lr);
            }
        });
        httpTask.execute();
    }
}
