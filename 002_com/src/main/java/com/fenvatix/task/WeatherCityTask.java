/*
 * Resolves the weather city list for a location and always reports through the listener given to
 * the constructor. When the operator's city version is no newer than the stored web version and
 * the location matches the current city, it answers at once with that city. Otherwise it asks the
 * server if a network is available, or answers at once with a failure. A successful server answer
 * can raise the stored web version, which lets later lookups for the same location skip the
 * request.
 */
package com.fenvatix.task;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.task.response.ResponseType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class WeatherCityTask {
    /**
     * Singleton whose weather setting supplies WeatherCityVersion, read both before the request
     * and after a successful reply.
     */
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    /**
     * Receives the outcome of each lookup path, whether local, server, parse failure, transport
     * failure or offline.
     */
    private final OnCompleteListener<HttpDataResponse<List<WeatherCity>>> onCompleteListener;

    public WeatherCityTask(OnCompleteListener<HttpDataResponse<List<WeatherCity>>> onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * Answers synchronously on the local and offline paths; on the server path the answer arrives
     * in the HttpTask callback after execute.
     */
    public void getLocationCitys(LocationRequest infoRequest, WeatherCity curCity) {
        // Example: a setting version of 3 with a web version of 3 counts as latest, while 4
        // against 3 does not and forces a server request.
        boolean isLatestCity = operatorInfo.getWeatherSetting().WeatherCityVersion <= ConfigManager.getWeatherCityWebVersion();
        // Both conditions are needed: a stale version refetches even when the location matches the
        // current city.
        if (isLatestCity && WeatherManager.isSameLocationCity(curCity, infoRequest)) {
            List<WeatherCity> weatherCitys = new ArrayList<>();
            weatherCitys.add(curCity);

            HttpDataResponse<List<WeatherCity>> httpResponse = new HttpDataResponse<>();
            httpResponse.result = weatherCitys;
            httpResponse.status = ResponseType.Success;
            httpResponse.message = MainApplication.getResString(R.string.net_successed);
            onCompleteListener.onComplete(httpResponse);
        } else if (ConfigManager.isNetWork()) {
            HttpRequest httpRequest = new HttpRequest("http://app.backend.example/api/WeatherCity/GetLocationList");
            // The LocationRequest is wrapped in a DataRequest and sent as the JSON body.
            httpRequest.json = JsonManager.toJson(new DataRequest(infoRequest));

            HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> infoResult, Map<String, Cookie> cookies) {
                    HttpDataResponse<List<WeatherCity>> httpResponse;
                    if (infoResult.isSuccessful()) {
                        httpResponse = JsonManager.fromJson(infoResult.result,
                                new TypeToken<HttpDataResponse<List<WeatherCity>>>() {});
                        // A body that Gson cannot map to the expected type yields null, which is
                        // reported as a Fail with the server error text.
                        if (httpResponse == null) {
                            httpResponse = new HttpDataResponse<>();
                            httpResponse.status = ResponseType.Fail;
                            httpResponse.message = MainApplication.getResString(R.string.server_error);
                        } else if (httpResponse.isSuccessful()) {
                            int weatherCityVersion = operatorInfo.getWeatherSetting().WeatherCityVersion;
                            // Example: a setting version of 4 against a stored web version of 3
                            // stores 4, so the next call with the same location takes the local
                            // path.
                            if (weatherCityVersion > ConfigManager.getWeatherCityWebVersion()) {
                                ConfigManager.setWeatherCityWebVersion(weatherCityVersion);
                            }
                        }
                    } else {
                        // Transport failures keep the status and message from the HTTP layer
                        // instead of reporting a generic Fail.
                        httpResponse = new HttpDataResponse<>();
                        httpResponse.status = infoResult.status;
                        httpResponse.message = infoResult.message;
                    }
                    onCompleteListener.onComplete(httpResponse);
                }
            });
            httpTask.execute();
        } else {
            // Offline with no usable current city: a Fail with the network error text is reported
            // and no request is made.
            HttpDataResponse<List<WeatherCity>> httpResponse = new HttpDataResponse<>();
            httpResponse.status = ResponseType.Fail;
            httpResponse.message = MainApplication.getResString(R.string.net_failed);
            onCompleteListener.onComplete(httpResponse);
        }
    }
}
