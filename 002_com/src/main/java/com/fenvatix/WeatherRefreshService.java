/*
 * Foreground service that refreshes the weather for the selected city, updates the weather
 * notification and then stops itself. onStartCommand enters the foreground and, when there is
 * current info and a network, calls weatherManager.init with the listener built in onCreate;
 * otherwise it stops straight away. For a located city the listener first gets a position and
 * looks up the matching city, and on every outcome of that lookup it calls loadWeather, which
 * shows the notification only on success and stops the service in both of its callbacks. onDestroy
 * removes the listener and the notification.
 */
package com.fenvatix;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.info.Info;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.location.LocationManager;
import com.fenvatix.location.LocationResponseListener;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.notification.NotificationUnits;
import com.fenvatix.task.WeatherCityTask;
import com.fenvatix.task.WeatherRefreshTask;
import com.fenvatix.task.response.DataResponse;

import java.util.List;

public class WeatherRefreshService extends Service {

    private final WeatherManager weatherManager = WeatherManager.getInstance();

    /**
     * Held in a field so that onDestroy removes the same listener instance that init received.
     */
    private OnActionListener onInitListener;

    @Override
    public void onCreate() {
        super.onCreate();

        onInitListener = new OnActionListener() {
            @Override
            public void onAction() {
                Info info = weatherManager.getSelectedInfo();
                if (info != null) {
                    // Located cities refresh their position before loading; fixed cities load at
                    // once.
                    if (WeatherManager.isLocation(info)) {
                        new LocationManager(new LocationResponseListener() {
                            @Override
                            public void onSuccess(LocationRequest request) {
                                WeatherCityTask weatherCityTask = new WeatherCityTask(new OnCompleteListener<HttpDataResponse<List<WeatherCity>>>() {
                                    @Override
                                    public void onComplete(HttpDataResponse<List<WeatherCity>> response) {
                                        // 判断是否获取到了WeatherCity
                                        if (response.isSuccessful() && response.result.size() == 1) {
                                            // Only a single match is added as the city; zero or
                                            // several results leave the stored city as it is.
                                            WeatherCity weatherCity = response.result.get(0);
                                            weatherManager.addCity(weatherCity, true, false);
                                        }

                                        // Weather loads for the original info whether or not the
                                        // city lookup worked.
                                        loadWeather(info);
                                    }
                                });
                                weatherCityTask.getLocationCitys(request, info.city);
                            }

                            @Override
                            public void onError(int code, String errorInfo) {
                                // A location error or cancel still refreshes the weather, using
                                // the stored info.
                                loadWeather(info);
                            }

                            @Override
                            public void onCancel() {
                                loadWeather(info);
                            }
                        }).startLocation(WeatherRefreshService.this);
                    } else loadWeather(info);
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManagerCompat from = NotificationManagerCompat.from(this);

        // The foreground notification is posted first without info, then replaced under the same
        // id 1 with one built from the current info.
        startForeground(from, null);

        Info info = WeatherManager.getCurrentInfo();
        startForeground(from, info);

        // Both the info and the network must be available; otherwise the service stops right after
        // starting.
        if (info != null && ConfigManager.isNetWork()) weatherManager.init(onInitListener);
        else WeatherRefreshService.this.stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        weatherManager.removeOnInitListener(onInitListener);

        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startForeground(NotificationManagerCompat from, Info info) {
        Notification n = NotificationUnits.createWeatherNotification(WeatherRefreshService.this, from, info);
        // From API 30 on, the service declares both data sync and location types, matching the
        // location lookup it may perform.
        if (Build.VERSION.SDK_INT >= 30) startForeground(1, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC | ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        else startForeground(1, n);
    }

    private void loadWeather(Info info) {
        weatherManager.loadWeather(info, new WeatherRefreshTask.OnLoadedListener() {
            @Override
            public void Loaded(DataResponse<Info> response, Weather pastWeather) {
                // pastWeather goes to the notification together with the new info; a failed load
                // skips the notification but still stops the service.
                if (response.isSuccessful()) {
                    weatherManager.showWeatherNotification(response.result, pastWeather);
                }
                WeatherRefreshService.this.stopSelf();
            }

            @Override
            public void Cancel(Info info) {
                WeatherRefreshService.this.stopSelf();
            }
        });
    }
}
