/*
 * Runs as a WorkManager job that refreshes the selected city's weather and shows the weather
 * notification when the load succeeds. It skips the refresh when auto update or network is off,
 * when there is no current info, when the time of day is outside the configured window, or when
 * the last refresh is newer than the configured interval. startWork returns a future that is
 * completed through the completer. Every path shown sets Result.success, including failed or
 * cancelled loads, so WorkManager is never asked to retry. The returned string only labels the
 * future.
 */
package com.fenvatix.work;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.Info;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.task.WeatherRefreshTask;
import com.fenvatix.task.response.DataResponse;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Calendar;

public class WeatherUpdateWorker extends ListenableWorker {
    private final WeatherManager weatherManager = WeatherManager.getInstance();

    public WeatherUpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
            @Override
            public Object attachCompleter(CallbackToFutureAdapter.Completer<Result> completer) {
                if (!ConfigManager.getAutoUpdate() || !ConfigManager.isNetWork()) {
                    completer.set(Result.success());
                    return "WeatherUpdate";
                }
                Info info = WeatherManager.getCurrentInfo();
                if (info == null) {
                    completer.set(Result.success());
                    return "WeatherUpdate";
                }

                // Milliseconds elapsed since local midnight
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                int ms = calendar.get(Calendar.MILLISECOND);
                // Milliseconds since midnight. For 07:30:15.250 this gives 25200000 + 1800000 +
                // 15000 + 250 = 27015250. The largest value, 86399999, still fits in int
                // arithmetic.
                long currentMillis = 3600000 * hour + 60 * minute * 1000 + second * 1000 + ms;

                long interval = ConfigManager.getInterval();
                long start = ConfigManager.getStart();
                long end = ConfigManager.getEnd();

                // Start and end are compared as milliseconds since local midnight, with both
                // bounds inclusive. The interval is compared against the milliseconds elapsed
                // since rf_time, and a null rf_time never blocks the refresh.
                if (currentMillis < start || currentMillis > end || (info.rf_time != null && (System.currentTimeMillis() - info.rf_time.getTime()) < interval)) {
                    completer.set(Result.success());
                    return "WeatherUpdate";
                }

                // The selected info is read again once init calls back, instead of reusing the
                // info checked above. The completer is set only inside these callbacks, so the job
                // stays running until the load ends.
                weatherManager.init(new OnActionListener() {
                    @Override
                    public void onAction() {
                        Info current = weatherManager.getSelectedInfo();
                        if (current == null) {
                            completer.set(Result.success());
                            return;
                        }

                        weatherManager.loadWeather(current, new WeatherRefreshTask.OnLoadedListener() {
                            @Override
                            public void Loaded(DataResponse<Info> rs, Weather temp) {
                                // The notification uses the loaded result and the accompanying
                                // weather. A failed load still completes with success.
                                if (rs.isSuccessful()) {
                                    weatherManager.showWeatherNotification(rs.result, temp);
                                }
                                completer.set(Result.success());
                            }

                            @Override
                            public void Cancel(Info info) {
                                completer.set(Result.success());
                            }
                        });
                    }
                });
                return "WeatherUpdate";
            }
        });
    }
}
