/*
 * Turns app broadcasts into status-bar notifications built from RemoteViews layouts. One group of
 * actions rebuilds an ongoing weather notification for the city selected in ConfigManager, and
 * another action cancels it. Three alert actions (rain, alarm, air quality) each read a serialized
 * Info extra and post a dismissible notification under their own id. Boot completion starts
 * WeatherService. Each kind of notification is posted under a fixed id, so a later post of the
 * same kind replaces the earlier one rather than stacking.
 */
package com.fenvatix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.Alarm;
import com.fenvatix.info.Evn;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Hourfc;
import com.fenvatix.info.Info;
import com.fenvatix.info.InfoManager;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherDetail;
import com.fenvatix.info.WeatherManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stateless apart from the fixed notification ids; every broadcast is handled entirely inside
 * onReceive by comparing the action string.
 */
public class WeatherReceiver extends BroadcastReceiver {
    /**
     * Id of the ongoing weather notification; the show branch and the cancel branch must use the
     * same value so that cancel removes what show posted.
     */
    private static final int notificationId = 1246924207;
    /**
     * The three alert ids differ from each other and from notificationId, so rain, alarm and
     * air-quality alerts can be on screen alongside the ongoing notification, each replaced only
     * by a newer alert of its kind.
     */
    private static final int rainNotificationId = 1231;
    private static final int alarmNotificationId = 1232;
    private static final int aqiNotificationId = 1233;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The ongoing notification is rebuilt for any of four actions, but only while the
        // notification setting is on; with the setting off these actions match none of the later
        // branches, so they are ignored.
        if (ConfigManager.getNotification(context) && (intent.getAction().equals("com.fenvatix.notification.show.action") || intent.getAction().equals("com.fenvatix.info.changed.action") || intent.getAction().equals("com.fenvatix.weather.refresh.action") || intent.getAction().equals("com.fenvatix.info.index.changed.action"))) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A notification is built even before any data is found: if no Info exists, the bare
            // layout is still posted, so the ongoing entry stays visible.
            Notification notification = new Notification(R.drawable.icon, "", System.currentTimeMillis());
            // FLAG_ONGOING_EVENT keeps the user from swiping it away; the cancel branch below is
            // what removes it.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_weather);
            InfoManager infoManager = new InfoManager(context);
            // ConfigManager holds which city is selected; InfoManager resolves that to the stored
            // Info, which may be null.
            Info info = infoManager.getInfo(ConfigManager.getInfo(context));
            if (info != null) {
                // Any exception while filling the views is swallowed, so a partly filled layout is
                // still posted below.
                try {
                    RemoteViews rv = notification.contentView;

                    rv.setTextViewText(R.id.city, info.getCity_name_cn());
                    if (info.getRf_time() != null) {
                        try {
                            // The refresh time is shown as hour and minute, e.g. a refresh at
                            // 14:05:33 displays 14:05.
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            rv.setTextViewText(R.id.time, sdf.format(info.getRf_time()));
                        } catch (Throwable e) {

                        }
                    }
                    Weather weather = info.getWeather();

                    if (weather != null) {
                        // Today's detail supplies the condition text, the icon resource and the
                        // max/min temperature string; temp_maxmin keeps its layout default when
                        // the temperature is missing.
                        WeatherDetail today = WeatherManager.getTodayWeatherDetail(context, info);
                        if (today != null) {
                            rv.setTextViewText(R.id.weather, today.getWeather());
                            rv.setImageViewResource(R.id.icon, today.getIcon());
                            if (today.getTemp() != null) {
                                rv.setTextViewText(R.id.temp_maxmin, today.getTemp());
                            }
                        }

                        if (weather.getObserve() != null && weather.getObserve().getTemp() != null) {
                            // The observed current temperature has the unit string appended
                            // directly, with no space.
                            rv.setTextViewText(R.id.temp, weather.getObserve().getTemp() + context.getString(R.string.temp_unit));
                        }

                        // The forecast text joins day and night conditions with the "to" string
                        // only when they differ, e.g. Sunny and Cloudy give Sunny + to + Cloudy,
                        // while Sunny and Sunny give just Sunny. With only one half present, that
                        // half is used; with neither, the text is empty.
                        Forecast forecast = WeatherManager.getTodayForecast(info);
                        if (forecast != null) {
                            String weather_txt = "";
                            if (forecast.getDay() != null && forecast.getNight() != null) {
                                if (!forecast.getDay().getWthr().equals(forecast.getNight().getWthr())) {
                                    weather_txt = forecast.getDay().getWthr() + context.getString(R.string.to) + forecast.getNight().getWthr();
                                } else {
                                    weather_txt = forecast.getDay().getWthr();
                                }
                            } else if (forecast.getDay() != null) {
                                weather_txt = forecast.getDay().getWthr();
                            } else if (forecast.getNight() != null) {
                                weather_txt = forecast.getNight().getWthr();
                            }

                            rv.setTextViewText(R.id.weather_day, weather_txt);
                        }
                        if (weather.getEvn() != null) {
                            rv.setViewVisibility(R.id.aqi, View.VISIBLE);
                            rv.setTextViewText(R.id.aqi, weather.getEvn().getQuality());
                            int aqi_bg;
                            // AQI bands choose one of six badge backgrounds by upper bound: up to
                            // 50, 100, 150, 200, 300, and above 300. For example, an AQI of 120
                            // fails the first two tests and gets trend2.
                            if (weather.getEvn().getAqi() <= 50) {
                                aqi_bg = R.drawable.aqi_background_trend0;
                            } else if (weather.getEvn().getAqi() <= 100) {
                                aqi_bg = R.drawable.aqi_background_trend1;
                            } else if (weather.getEvn().getAqi() <= 150) {
                                aqi_bg = R.drawable.aqi_background_trend2;
                            } else if (weather.getEvn().getAqi() <= 200) {
                                aqi_bg = R.drawable.aqi_background_trend3;
                            } else if (weather.getEvn().getAqi() <= 300) {
                                aqi_bg = R.drawable.aqi_background_trend4;
                            } else {
                                aqi_bg = R.drawable.aqi_background_trend5;
                            }
                            // RemoteViews can only call view methods by name, so the background is
                            // set through setInt with "setBackgroundResource".
                            rv.setInt(R.id.aqi, "setBackgroundResource", aqi_bg);
                        } else {
                            // Without environment data the badge is hidden and its text cleared.
                            rv.setViewVisibility(R.id.aqi, View.GONE);
                            rv.setTextViewText(R.id.aqi, "");
                        }
                    }
                } catch (Throwable e) {
                }
            }

            Intent intentPending = new Intent(context, SplashActivity.class);
            // Request code 0 with no flags means an existing matching PendingIntent is reused as
            // is; tapping opens the splash screen.
            PendingIntent pi = PendingIntent.getActivity(context, 0, intentPending, 0);
            notification.contentIntent = pi;
            // Posting under the same id replaces the previous ongoing notification, so each
            // refresh updates it in place.
            nm.notify(notificationId, notification);
        } else if (intent.getAction().equals("com.fenvatix.notification.cancel.action")) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Only the ongoing weather notification is removed; alert notifications under the
            // other ids stay.
            nm.cancel(notificationId);
        } else if (intent.getAction().equals("com.fenvatix.notification.rain.action")) {
            if (intent.hasExtra("info")) {
                // The Info arrives serialized in the intent, so the alert branches use the
                // sender's snapshot instead of reading stored data.
                Info info = (Info) intent.getSerializableExtra("info");

                // size() > 1 is required because index 1 is read; a list with a single entry
                // produces no rain notification.
                if (info != null && info.getWeather() != null && info.getWeather().getHourfc() != null && info.getWeather().getHourfc().size() > 1) {
                    Hourfc hourfc = info.getWeather().getHourfc().get(1);
                    if (hourfc != null) {
                        // The hourly type selects the icon, which is used for both the status bar
                        // and the layout image.
                        int icon = ConfigManager.getWeatherIcon(1, hourfc.getType());
                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        Notification notification = new Notification(icon, "", System.currentTimeMillis());
                        // FLAG_AUTO_CANCEL removes the alert once it is tapped.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_rain);
                        RemoteViews rv = notification.contentView;
                        if (info.getRf_time() != null) {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                rv.setTextViewText(R.id.time, sdf.format(info.getRf_time()));
                            } catch (Throwable e) {
                            }
                        }
                        rv.setTextViewText(R.id.city, info.getCity_name_cn());
                        rv.setImageViewResource(R.id.icon, icon);

                        String weather = ConfigManager.getWeatherText(hourfc.getType());
                        rv.setTextViewText(R.id.weather, weather);
                        // The description is the rain tip string, a space, then the condition
                        // text.
                        rv.setTextViewText(R.id.des, context.getString(R.string.rain_tip) + " " + weather);
                        Intent intentPending = new Intent(context, SplashActivity.class);
                        intentPending.putExtra("id", info.getId());
                        // The city id travels as an extra. The non-zero request code plus
                        // FLAG_UPDATE_CURRENT make an existing PendingIntent carry the newest id
                        // instead of a stale one.
                        PendingIntent pi = PendingIntent.getActivity(context, rainNotificationId, intentPending, PendingIntent.FLAG_UPDATE_CURRENT);
                        notification.contentIntent = pi;

                        nm.notify(rainNotificationId, notification);
                    }
                }
            }
        } else if (intent.getAction().equals("com.fenvatix.notification.alarm.action")) {
            if (intent.hasExtra("info")) {
                Info info = (Info) intent.getSerializableExtra("info");

                if (info != null && info.getWeather() != null && info.getWeather().getAlarm() != null) {
                    Alarm alarm = info.getWeather().getAlarm();

                    // The alarm type selects the icon shown both in the status bar and inside the
                    // layout.
                    int icon = ConfigManager.getAlarmLargeIcon(alarm.getType());
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = new Notification(icon, "", System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_alarm);
                    RemoteViews rv = notification.contentView;
                    if (alarm.getPub_time() != null) {
                        try {
                            // The publication time is parsed as yyyy-MM-dd HH:mm:ss and only its
                            // clock part is shown, e.g. a value ending in 08:30:00 shows 08:30.
                            // Text in another format throws, the exception is swallowed, and the
                            // time view keeps its layout default.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = sdf.parse(alarm.getPub_time());
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            rv.setTextViewText(R.id.time, sdf1.format(date));
                        } catch (Throwable e) {
                        }
                    }
                    rv.setTextViewText(R.id.city, info.getCity_name_cn());
                    // The headline concatenates type, degree and the alarm suffix string with no
                    // separators; the degree also selects the background drawable.
                    rv.setTextViewText(R.id.alarm, alarm.getType() + alarm.getDegree() + context.getString(R.string.alarm));
                    rv.setInt(R.id.alarm_bg, "setBackgroundResource", ConfigManager.getAlarmLargeBg(alarm.getDegree()));
                    rv.setImageViewResource(R.id.alarm_icon, icon);

                    rv.setTextViewText(R.id.des, alarm.getDetails());
                    Intent intentPending = new Intent(context, AlarmActivity.class);
                    intentPending.putExtra("info", info);
                    // FLAG_UPDATE_CURRENT replaces the extras of an existing matching
                    // PendingIntent, so tapping opens AlarmActivity with the newest Info.
                    PendingIntent pi = PendingIntent.getActivity(context, 0, intentPending, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = pi;

                    nm.notify(alarmNotificationId, notification);
                }
            }
        } else if (intent.getAction().equals("com.fenvatix.notification.aqi.action")) {
            if (intent.hasExtra("info")) {
                Info info = (Info) intent.getSerializableExtra("info");

                if (info != null && info.getWeather() != null && info.getWeather().getEvn() != null) {
                    Evn evn = info.getWeather().getEvn();

                    Integer aqi_icon;
                    Integer aqi_bg_trend;
                    Integer aqi_bg;
                    // These are the same six AQI bands as the ongoing badge, here choosing a
                    // colored icon, a badge background and a full background together. For
                    // example, AQI 180 gives the red icon with trend3 and background3.
                    if (evn.getAqi() <= 50) {
                        aqi_icon = R.drawable.aqi_icon_green;
                        aqi_bg_trend = R.drawable.aqi_background_trend0;
                        aqi_bg = R.drawable.aqi_background0;
                    } else if (evn.getAqi() <= 100) {
                        aqi_icon = R.drawable.aqi_icon_yellow;
                        aqi_bg_trend = R.drawable.aqi_background_trend1;
                        aqi_bg = R.drawable.aqi_background1;
                    } else if (evn.getAqi() <= 150) {
                        aqi_icon = R.drawable.aqi_icon_orange;
                        aqi_bg_trend = R.drawable.aqi_background_trend2;
                        aqi_bg = R.drawable.aqi_background2;
                    } else if (evn.getAqi() <= 200) {
                        aqi_icon = R.drawable.aqi_icon_red;
                        aqi_bg_trend = R.drawable.aqi_background_trend3;
                        aqi_bg = R.drawable.aqi_background3;
                    } else if (evn.getAqi() <= 300) {
                        aqi_icon = R.drawable.aqi_icon_purple;
                        aqi_bg_trend = R.drawable.aqi_background_trend4;
                        aqi_bg = R.drawable.aqi_background4;
                    } else {
                        aqi_icon = R.drawable.aqi_icon_maroon;
                        aqi_bg_trend = R.drawable.aqi_background_trend5;
                        aqi_bg = R.drawable.aqi_background5;
                    }

                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = new Notification(aqi_icon, "", System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_aqi);
                    RemoteViews rv = notification.contentView;
                    if (evn.getTime() != null) {
                        try {
                            // The environment time is parsed as HH:mm:ss and shown without
                            // seconds; a parse failure is swallowed and leaves the time view
                            // unset.
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                            Date date = sdf.parse(evn.getTime());
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                            rv.setTextViewText(R.id.time, sdf1.format(date));
                        } catch (Throwable e) {
                        }
                    }
                    rv.setTextViewText(R.id.city, info.getCity_name_cn());
                    // Shows the AQI number and the quality label separated by a space.
                    rv.setTextViewText(R.id.aqi, evn.getAqi() + " " + evn.getQuality());
                    rv.setInt(R.id.aqi_bg, "setBackgroundResource", aqi_bg);
                    rv.setInt(R.id.aqi, "setBackgroundResource", aqi_bg_trend);
                    rv.setImageViewResource(R.id.aqi_icon, aqi_icon);

                    rv.setTextViewText(R.id.des, evn.getSuggest());
                    Intent intentPending = new Intent(context, AqiActivity.class);
                    intentPending.putExtra("info", info);
                    // As with the alarm, FLAG_UPDATE_CURRENT makes a tap open AqiActivity with the
                    // latest Info extra.
                    PendingIntent pi = PendingIntent.getActivity(context, 0, intentPending, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = pi;

                    nm.notify(aqiNotificationId, notification);
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Starting the service after boot runs one refresh check and schedules the next alarm,
            // which restarts the refresh cycle.
            Intent serviceIntent = new Intent(context, WeatherService.class);
            context.startService(serviceIntent);
        }
    }
}
