/*
 * Refreshes the selected city's weather in the background and schedules the next run through
 * AlarmManager. Each start spawns a thread that downloads new weather, stores it, and compares it
 * with the old copy to decide on rain, alarm or air-quality broadcasts. The download happens only
 * when the network is up, auto-update is on, the time of day is inside the configured start–end
 * window, and the data is at least one interval old. Meanwhile the calling thread computes a delay
 * and sets a one-shot alarm that targets AlarmReceiver.
 */
package com.fenvatix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.Hourfc;
import com.fenvatix.info.Info;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;

import java.util.Calendar;

public class WeatherService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The network work runs on a new thread so it stays off the main thread; the alarm below
        // is set without waiting for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ConfigManager.isNetWork(WeatherService.this) && ConfigManager.getAutoUpdate(WeatherService.this)) {
                    Calendar calendar = Calendar.getInstance();
                    // Milliseconds since local midnight, the same scale as start and end. For
                    // example, 07:30:15.250 gives 25200000 + 1800000 + 15000 + 250 = 27015250.
                    long curr_time = calendar.get(Calendar.HOUR_OF_DAY) * 3600 * 1000 + calendar.get(Calendar.MINUTE) * 60 * 1000 + calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND);
                    if (curr_time >= ConfigManager.getStart(WeatherService.this) && curr_time <= ConfigManager.getEnd(WeatherService.this)) {
                        WeatherManager weatherManager = WeatherManager.getInstance(getApplicationContext());
                        Info info = weatherManager.getSelectedInfo();

                        // A fetch happens only if cached weather and a refresh time exist and that
                        // time is at least one interval old; a city with no earlier data is not
                        // fetched here.
                        if (info != null && info.getWeather() != null && info.getRf_time() != null && System.currentTimeMillis() - info.getRf_time().getTime() >= ConfigManager.getInterval(WeatherService.this)) {
                            try {
                                Weather oldWeather = info.getWeather();
                                // Fetches JSON for the city id and parses it; a null result leaves
                                // the stored weather unchanged.
                                Weather newWeather = Info.getWeather(Info.getWeatherJson(info.getCity_id()));
                                if (newWeather != null) {
                                    weatherManager.addWeather(info, newWeather);

                                    // A rain broadcast goes out only when the current observation
                                    // is not rain (or is missing) and the hourly entry at index 1
                                    // is rain, so ongoing rain does not notify again.
                                    if (ConfigManager.getRain(WeatherService.this) && newWeather.getHourfc() != null && newWeather.getHourfc().size() > 1) {
                                        //起初没有降雨
                                        if ((newWeather.getObserve() == null || newWeather.getObserve().getType() == null || !ConfigManager.isRain(newWeather.getObserve().getType())) && newWeather.getHourfc().get(1).getType() != null && ConfigManager.isRain(newWeather.getHourfc().get(1).getType())) {
                                            //1小时内有降雨
                                            weatherManager.sendRainBroadcast(info);
                                        }
                                    }


                                    // An alarm broadcast needs a non-empty publication time that
                                    // differs from the stored one. The same time counts as the
                                    // same alarm and is skipped, while a new alarm with no earlier
                                    // one is always sent.
                                    if (ConfigManager.getAlarm(WeatherService.this) && newWeather.getAlarm() != null) {
                                        String oldTime = null;
                                        String newTime = null;
                                        if (oldWeather.getAlarm() != null && !TextUtils.isEmpty(oldWeather.getAlarm().getPub_time())) {
                                            oldTime = oldWeather.getAlarm().getPub_time();
                                        }
                                        if (!TextUtils.isEmpty(newWeather.getAlarm().getPub_time())) {
                                            newTime = newWeather.getAlarm().getPub_time();
                                        }

                                        if (newTime != null) {
                                            if (oldTime == null || (oldTime != null && !oldTime.equals(newTime))) {
                                                weatherManager.sendAlarmBroadcast(info);
                                            }
                                        }
                                    }

                                    // Air-quality alerts are only for AQI above 200 and use the
                                    // reading time the same way, so one reading is reported once.
                                    if (ConfigManager.getAqi(WeatherService.this) && newWeather.getEvn() != null && newWeather.getEvn().getAqi() > 200) {
                                        String oldTime = null;
                                        String newTime = null;

                                        if (oldWeather.getEvn() != null && !TextUtils.isEmpty(oldWeather.getEvn().getTime())) {
                                            oldTime = oldWeather.getEvn().getTime();
                                        }
                                        if (!TextUtils.isEmpty(newWeather.getEvn().getTime())) {
                                            newTime = newWeather.getEvn().getTime();
                                        }

                                        if (newTime != null) {
                                            if (oldTime == null || (oldTime != null && !oldTime.equals(newTime))) {
                                                weatherManager.sendAqiBroadcast(info);
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {

                            }
                        }
                    }
                }
            }
        }).start();

        // The delay until the next run is normally the interval. Before the window it waits until
        // start, e.g. 06:00 with start 07:00 gives 3600000. At or after end it waits until start
        // the next day, e.g. 22:00 with start 07:00 gives 86400000 − 79200000 + 25200000 =
        // 32400000.
        long interval = ConfigManager.getInterval(this);
        Calendar calendar = Calendar.getInstance();
        long curr_time = calendar.get(Calendar.HOUR_OF_DAY) * 3600 * 1000 + calendar.get(Calendar.MINUTE) * 60 * 1000 + calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND);
        long start = ConfigManager.getStart(this);
        long end = ConfigManager.getEnd(this);
        if (curr_time < start) {
            interval = start - curr_time;
        } else if (curr_time >= end) {
            interval = start + (3600 * 1000 * 24 - curr_time);
        }
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, AlarmReceiver.class);
        // Request code 0 with no flags reuses one PendingIntent, so each call replaces the
        // previously scheduled alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
        // the trigger time is measured from boot, so the delay is added to the current elapsed time
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, pi);

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }
}
