/*
 * Looks up places by keyword through the app's own backend. geocode wraps keyword and maxCount in
 * a DataRequest sent as a JSON body. The completion callback turns each GeocodeResponse into a
 * GeocodeData, keeping server order. Success passes the list to onLoaded; a transport failure, an
 * unparsable body or an unsuccessful envelope calls onFailed.
 */
package com.fenvatix.location;

import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.GeocodeRequest;
import com.fenvatix.http.response.GeocodeResponse;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.task.response.DataResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class UqubaGeocodeManager extends BaseGeocodeManager {

    @Override
    public void geocode(String city, String keyword, int maxCount, final GeocodeLoadedListener geocodeLoadedListener) {

        GeocodeRequest geocodeRequest = new GeocodeRequest();
        geocodeRequest.keyword = keyword;
        geocodeRequest.maxCount = maxCount;

        HttpRequest geocodeHttpRequest = new HttpRequest("https://app.weather.example/api/WeatherCity/GeocodeKeyword");
        DataRequest<GeocodeRequest> dataRequest = new DataRequest<GeocodeRequest>(geocodeRequest);
        geocodeHttpRequest.json = JsonManager.toJson(dataRequest);

        HttpTask httpTask = new HttpTask(geocodeHttpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> dataResponse, Map<String, Cookie> cookieMap) {
                if (dataResponse.isSuccessful()) {
                    // A TypeToken subclass keeps the generic type
                    // HttpDataResponse<List<GeocodeResponse>> for Gson, which a plain Class object
                    // cannot express.
                    HttpDataResponse<List<GeocodeResponse>> httpDataResponse = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<List<GeocodeResponse>>>() {
                    });
                    if (httpDataResponse != null && httpDataResponse.isSuccessful()) {
                        // An empty result list still counts as success: onLoaded gets an empty
                        // list, not onFailed.
                        List<GeocodeData> geocodeDataList = new ArrayList<>();
                        for (GeocodeResponse geocodeResponse : httpDataResponse.result) {
                            // Only title, address, latitude and longitude are copied; other
                            // response fields are dropped.
                            GeocodeData geocodeData = new GeocodeData();
                            geocodeData.title = geocodeResponse.title;
                            geocodeData.address = geocodeResponse.address;
                            geocodeData.latitude = geocodeResponse.latitude;
                            geocodeData.longitude = geocodeResponse.longitude;
                            geocodeDataList.add(geocodeData);
                        }
                        geocodeLoadedListener.onLoaded(geocodeDataList);
                    } else {
                        geocodeLoadedListener.onFailed();
                    }
                } else {
                    geocodeLoadedListener.onFailed();
                }
            }
        });
        httpTask.execute();
    }
}
