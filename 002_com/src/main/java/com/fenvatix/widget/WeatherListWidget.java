/*
 * Draws a home-screen widget listing up to five days of forecast, and redraws it in response to
 * broadcasts. onReceive sorts each broadcast by action: the custom configure broadcast from
 * sendConfigureBroadcast, system update or restore, deletion, first enable, and any other action.
 * Every redraw goes through updateWidget, which builds one RemoteViews and, for each widget id,
 * lets updateView fill it before pushing it to AppWidgetManager. updateView reads the current city
 * from WeatherManager and each widget's colours from ConfigManager. It first fills row arrays with
 * defaults, then overwrites them with forecast data, and finally writes them into the views and
 * wires the open, refresh and settings clicks.
 */
package com.fenvatix.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.SplashActivity;
import com.fenvatix.WeatherListWidgetActivity;
import com.fenvatix.WeatherRefreshService;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.validation.Validation;

import java.util.Date;
import java.util.List;

/***
 * 天气列表插件
 */
public class WeatherListWidget extends AppWidgetProvider {

    /**
     * sendConfigureBroadcast sends this action and onReceive matches it, so both must keep the
     * same string for a configure change to redraw the widgets.
     */
    private static final String CONFIGURE_ACTION = "com.fenvatix.widget.list.configure.action";

    /**
     * 发送配置信息广播
     *
     * @param context
     * @param appWidgetIds
     */
    public static void sendConfigureBroadcast(Context context, int[] appWidgetIds) {
        Intent intent = new Intent(CONFIGURE_ACTION);
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(context.getPackageName());
        // onReceive reads this array back under the same "ids" key; a null or empty array makes
        // updateWidget redraw every instance with default styling.
        intent.putExtra("ids", appWidgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * 更新View
     *
     * @param context
     * @param appWidgetId
     * @param views
     */
    private void updateView(Context context, Integer appWidgetId, RemoteViews views) {
        // touch click
        String packageName = context.getPackageName();
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT gives all instances one shared PendingIntent for
        // the splash screen, which is harmless since the intent carries no per-widget extras.
        PendingIntent sourcePendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.weather_widget, sourcePendingIntent);

        // touch click refresh
        Intent serviceIntent = new Intent(context, WeatherRefreshService.class);
        serviceIntent.setPackage(packageName);
        PendingIntent refreshIntent;
        // From API 26 a service launched from the background has to be a foreground service, so
        // WeatherRefreshService is expected to call startForeground once started this way.
        if (Build.VERSION.SDK_INT >= 26) {
            refreshIntent = PendingIntent.getForegroundService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            refreshIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        views.setOnClickPendingIntent(R.id.refresh, refreshIntent);

        // is default
        boolean isDefault = appWidgetId == null;

        // black background
        boolean isBlackIcon = true;
        // A null id marks the default path, which uses the stock background and skips the
        // per-widget colour lookup.
        if (isDefault) {
            views.setImageViewResource(R.id.bg, R.drawable.widget_bg);
        } else {
            // background colour
            int backgroundColor = ConfigManager.getWidgetBgColor(appWidgetId);
            // isBlackIcon is taken from ConfigManager.isColorDark of the background; it later
            // chooses between getWeatherIcon and getWeatherBlackIcon, and between the d99 and
            // black_d99 placeholders.
            isBlackIcon = ConfigManager.isColorDark(backgroundColor);
            // Tinting one drawable through Icon.setTint lets a single background resource take any
            // configured colour.
            Icon icon = Icon.createWithResource(context, R.drawable.widget_bg);
            icon.setTint(backgroundColor);
            views.setImageViewIcon(R.id.bg, icon);
        }

        // row Id
        int[] dayRowIds = new int[]{R.id.day, R.id.day1, R.id.day2, R.id.day3, R.id.day4};
        // Each row-id array is indexed 0 to 4 in parallel with the data arrays, so its length must
        // equal rowCount.
        int[] iconRowIds = new int[]{R.id.icon, R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4};
        int[] temperatureRowIds = new int[]{R.id.temp_range, R.id.temp_range1, R.id.temp_range2, R.id.temp_range3, R.id.temp_range4};
        int[] aqiRowIds = new int[]{R.id.aqi, R.id.aqi1, R.id.aqi2, R.id.aqi3, R.id.aqi4};

        // widget related
        String cityName = "";
        String time = "";
        int isLocationVisibility = View.GONE;
        // Changing this count also means changing the five view ids in each row array above, or
        // the index lookups will fail.
        int rowCount = 5;
        String[] dayData = new String[rowCount];
        int[] weatherIconData = new int[rowCount];
        String[] temperatureData = new String[rowCount];
        String[] aqiData = new String[rowCount];
        // aqiGradeBackgroundData is only read for rows whose aqiData holds text, so rows without
        // AQI leave it at 0 unused.
        int[] aqiGradeBackgroundData = new int[rowCount];

        // fill default data
        for (int i = 0; i < rowCount; i++) {
            dayData[i] = "";
            // Rows that the forecast does not reach keep this placeholder icon and empty text.
            weatherIconData[i] = isBlackIcon ? R.drawable.d99 : R.drawable.black_d99;
            temperatureData[i] = "";
        }

        // data
        Info currentInfo = WeatherManager.getCurrentInfo();
        // With no current info the widget shows an empty city and time, the location mark hidden
        // and all placeholder rows.
        if (currentInfo != null) {
            boolean isLocation = WeatherManager.isLocation(currentInfo);
            isLocationVisibility = isLocation ? View.VISIBLE : View.GONE;
            cityName = currentInfo.city_name_cn;
            Weather weather = currentInfo.weather;
            if (weather != null) {
                Date updateTime = currentInfo.getUpdateTime();
                // The time label joins the month-day of the last update with the hour from
                // WeatherManager.getSystemHour.
                time = DataConvert.convertToMonthDay(updateTime) + " " + WeatherManager.getSystemHour(updateTime);
                List<Forecast> forecast15 = weather.forecast15;
                if (forecast15 != null && !forecast15.isEmpty()) {
                    // Rows start at today's forecast; if today is not found (-1) the last rowCount
                    // entries are shown instead, e.g. 15 entries start at 10 and show 10..14,
                    // while 3 entries give max(-2, 0) = 0.
                    int todayForecastIndex = weather.getTodayForecastIndex();
                    int todayStartIndex = todayForecastIndex;
                    if (todayForecastIndex == -1) {
                        todayStartIndex = Math.max(forecast15.size() - rowCount, 0);
                    }
                    int day = 0;
                    // The loop ends at the list's end or after five rows, so a today index of 12
                    // in a 15-entry list fills only three rows and the other two keep their
                    // defaults.
                    for (int i = todayStartIndex; i < forecast15.size() && day < rowCount; i++, day++) {
                        // Only the row at todayForecastIndex is labelled as today; when the index
                        // is -1 no row matches and every row gets a month-day date.
                        Forecast forecast = forecast15.get(i);
                        // 日期
                        dayData[day] = i == todayForecastIndex ? MainApplication.getResString(R.string.today) : DataConvert.convertToMonthDay(forecast.getDayDate());
                        // 天气图标
                        weatherIconData[day] = isBlackIcon ? WeatherManager.getWeatherIcon(1, forecast.day.type) : WeatherManager.getWeatherBlackIcon(1, forecast.day.type);
                        // 气温
                        temperatureData[day] = WeatherManager.getDayTemp(forecast);
                        // 空气质量
                        if (forecast.aqi != null) {
                            // The grade picks both the short text appended to the AQI number and
                            // the row's background resource.
                            int aqiGrade = WeatherManager.getAqiGrade(forecast.aqi);
                            aqiData[day] = forecast.aqi + " " + WeatherManager.getAqiGradeShortText(aqiGrade);
                            aqiGradeBackgroundData[day] = WeatherManager.getAqiGradeBackground(aqiGrade);
                        }
                    }
                }
            }
        }
        // set data
        views.setViewVisibility(R.id.is_location, isLocationVisibility);
        views.setTextViewText(R.id.city, cityName);
        views.setTextViewText(R.id.time, time);
        // If any row has AQI, rows without it are made INVISIBLE so the column keeps its width; if
        // none do, they are GONE and the column collapses.
        boolean hasAqi = false;
        for (int i = 0; i < rowCount; i++) {
            if (!Validation.isBlank(aqiData[i])) {
                hasAqi = true;
                break;
            }
        }
        for (int i = 0; i < rowCount; i++) {
            views.setTextViewText(dayRowIds[i], dayData[i]);
            views.setImageViewResource(iconRowIds[i], weatherIconData[i]);
            views.setTextViewText(temperatureRowIds[i], temperatureData[i]);
            if (Validation.isBlank(aqiData[i])) {
                views.setViewVisibility(aqiRowIds[i], hasAqi ? View.INVISIBLE : View.GONE);
            } else {
                views.setViewVisibility(aqiRowIds[i], View.VISIBLE);
                views.setTextViewText(aqiRowIds[i], aqiData[i]);
                // RemoteViews can only call view methods by name, so the background is set through
                // setInt with setBackgroundResource.
                views.setInt(aqiRowIds[i], "setBackgroundResource", aqiGradeBackgroundData[i]);
            }
        }

        // button
        if (isDefault) {
            // The default path uses untinted drawables for the location, settings and refresh
            // icons.
            if (isLocationVisibility == View.VISIBLE) {
                views.setImageViewResource(R.id.is_location, R.drawable.islocation);
            }
            views.setImageViewResource(R.id.setting, R.drawable.widget_setting);
            views.setImageViewResource(R.id.refresh, R.drawable.widget_refresh);
        } else {
            // 点击设置
            Intent configureIntent = new Intent(context, WeatherListWidgetActivity.class);
            configureIntent.setPackage(context.getPackageName());
            configureIntent.putExtra("id", appWidgetId);
            // 可以在Receiver中启动Activity
            configureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using appWidgetId as the request code keeps one PendingIntent per widget;
            // PendingIntent matching ignores extras, so a shared code would let the last widget's
            // "id" replace the others'.
            views.setOnClickPendingIntent(R.id.setting, PendingIntent.getActivity(context, appWidgetId, configureIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // text colour
            int textColor = ConfigManager.getWidgetTextColor(appWidgetId);
            views.setTextColor(R.id.city, textColor);
            views.setTextColor(R.id.time, textColor);
            for (int i = 0; i < rowCount; i++) {
                views.setTextColor(dayRowIds[i], textColor);
                views.setTextColor(temperatureRowIds[i], textColor);
            }
            if (isLocationVisibility == View.VISIBLE) {
                // The location icon is tinted only when it is visible, matching the visibility set
                // above.
                Icon islocationIcon =  Icon.createWithResource(context, R.drawable.islocation);
                islocationIcon.setTint(textColor);
                views.setImageViewIcon(R.id.is_location, islocationIcon);
            }
            Icon settingIcon = Icon.createWithResource(context, R.drawable.widget_setting);
            settingIcon.setTint(textColor);
            views.setImageViewIcon(R.id.setting, settingIcon);

            Icon refreshIcon = Icon.createWithResource(context, R.drawable.widget_refresh);
            refreshIcon.setTint(textColor);
            views.setImageViewIcon(R.id.refresh, refreshIcon);
        }
    }

    /**
     * 更新插件
     *
     * @param context
     * @param appWidgetManager
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetManager != null) {
            // One RemoteViews is reused for every id; each updateView call sets the colours and
            // clicks of its own widget before that widget is pushed.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_list_weather);
            // Without ids the default view is pushed to every instance of this provider through
            // its ComponentName.
            if (appWidgetIds == null || appWidgetIds.length == 0) {
                updateView(context, null, views);
                appWidgetManager.updateAppWidget(new ComponentName(context, WeatherListWidget.class), views);
            } else {
                for (int appWidgetId : appWidgetIds) {
                    updateView(context, appWidgetId, views);
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class still runs its own dispatch; every action this widget handles is handled
        // in the branches below.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (CONFIGURE_ACTION.equals(action)) {
            AppWidgetManager instance = AppWidgetManager.getInstance(context);
            int[] ids = intent.getIntArrayExtra("ids");
            updateWidget(context, instance, ids);
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) || AppWidgetManager.ACTION_APPWIDGET_RESTORED.equals(action)) {
            AppWidgetManager instance = AppWidgetManager.getInstance(context);
            Bundle bundle = intent.getExtras();
            // When the update carries no extras or no ids, all current instances of this provider
            // are redrawn with their own settings.
            if (bundle == null) {
                updateWidget(context, instance, instance.getAppWidgetIds(new ComponentName(context, WeatherListWidget.class)));
            } else {
                int[] appWidgetIds = bundle.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (appWidgetIds == null || appWidgetIds.length == 0) {
                    updateWidget(context, instance, instance.getAppWidgetIds(new ComponentName(context, WeatherListWidget.class)));
                } else {
                    updateWidget(context, instance, appWidgetIds);
                }
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Only the single-id extra is read, and it clears the background and text colours
                // stored for that widget.
                if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                    ConfigManager.removeWidgetBgColor(appWidgetId);
                    ConfigManager.removeWidgetTextColor(appWidgetId);
                }
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
            // The "WeatherListWidget" setting is cleared before the first lone instance opens its
            // configuration screen, so the automatic launch happens only once.
            if (ConfigManager.getWidgetSetting("WeatherListWidget")) {
                AppWidgetManager instance = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = instance.getAppWidgetIds(new ComponentName(context, WeatherListWidget.class));
                if (appWidgetIds != null && appWidgetIds.length == 1) {
                    ConfigManager.setWidgetSetting("WeatherListWidget", false);
                    // 点击设置（可以启动activity的地方）
                    Intent configureIntent = new Intent(context, WeatherListWidgetActivity.class);
                    configureIntent.putExtra("id", appWidgetIds[0]);
                    // 可以在Receiver中启动Activity
                    configureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(configureIntent);
                }
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action)) {
            // nothing to do
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            // nothing to do
        } else {
            // Any other action redraws every instance of this provider, each with its own id and
            // colours.
            AppWidgetManager instance = AppWidgetManager.getInstance(context);
            updateWidget(context, instance, instance.getAppWidgetIds(new ComponentName(context, WeatherListWidget.class)));
        }
    }

}
