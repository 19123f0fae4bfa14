/*
 * Runs a home-screen weather widget: it fills a layout from the currently selected weather info
 * and pushes it to the widget host. onReceive routes each broadcast. Update, restore and this
 * app's configure broadcast redraw the given instance ids, or all of this provider's ids when none
 * are given. Deletion drops an instance's stored colours, enabling may open the colour settings
 * screen once, and any unlisted action redraws all instances. updateWidget builds one RemoteViews
 * and passes it through updateView for each id before pushing it. A null id gets the default
 * drawables, while a real id tints the background, text and icons with colours kept in
 * ConfigManager.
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

import com.fenvatix.R;
import com.fenvatix.SplashActivity;
import com.fenvatix.WeatherRefreshService;
import com.fenvatix.WeatherWidget1Activity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.validation.Validation;

import java.util.Date;

public class WeatherWidget1 extends AppWidgetProvider {
    /**
     * Action of the in-app broadcast that asks this provider to redraw chosen widget ids;
     * onReceive checks it before any standard widget action.
     */
    private static final String CONFIGURE_ACTION = "com.fenvatix.widget1.configure.action";

    /**
     * Sends the broadcast only to this app's package, with the ids under "ids". onReceive hands
     * that array straight to updateWidget, so a null or empty array updates the whole provider
     * component with default, untinted styling.
     */
    public static void sendConfigureBroadcast(Context context, int[] appWidgetIds) {
        Intent intentBroadcast = new Intent(CONFIGURE_ACTION);
        intentBroadcast.setPackage(context.getPackageName());
        intentBroadcast.putExtra("ids", appWidgetIds);
        context.sendBroadcast(intentBroadcast);
    }

    /**
     * Every value starts empty or as a placeholder icon, so missing info or weather leaves the
     * widget blank instead of showing stale text. The same RemoteViews is reused for each id in
     * updateWidget, so each text and visibility is set again on every call.
     */
    private void updateView(Context context, Integer widgetId, RemoteViews views) {
        // A null id means the widget is updated without its own per-widget colour settings
        boolean isShouMuWidget = widgetId == null;
        String city = "";
        String weather = "";
        String dayWeather = "";
        String temp = "";
        String time = "";
        String week = "";
        String lunar = "";
        String radar = "";
        String aqi = "";
        int aqiBg = R.drawable.aqi_background_trend0;
        boolean isLocation = false;

        String packageName = context.getPackageName();
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every instance share one PendingIntent
        // that opens the splash screen.
        views.setOnClickPendingIntent(R.id.weather_widget, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        Intent intentRefresh = new Intent(context, WeatherRefreshService.class);
        intentRefresh.setPackage(packageName);
        // From Android O on, the refresh service is started as a foreground service, which obliges
        // that service to call startForeground soon after it starts; older versions use a plain
        // service start.
        PendingIntent pendingIntentRefresh = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? PendingIntent.getForegroundService(context, 0, intentRefresh, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getService(context, 0, intentRefresh, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.refresh, pendingIntentRefresh);

        // True selects the normal icon set. It stays true for the default widget and for a custom
        // background that isColorDark reports as dark; otherwise the black_ icon variants are
        // used.
        boolean isWidgetShowWord = true;
        if (isShouMuWidget) {
            views.setImageViewResource(R.id.bg, R.drawable.widget_bg);
        } else {
            int widgetBgColor = ConfigManager.getWidgetBgColor(widgetId);
            isWidgetShowWord = ConfigManager.isColorDark(widgetBgColor);
            // The one background drawable is tinted with the stored colour, so any chosen colour
            // needs no resource of its own.
            Icon widgetBg = Icon.createWithResource(context, R.drawable.widget_bg);
            widgetBg.setTint(widgetBgColor);
            views.setImageViewIcon(R.id.bg,widgetBg);
        }

        int weatherIcon = isWidgetShowWord ? R.drawable.d99 : R.drawable.black_d99;
        int radarIcon = isWidgetShowWord ? R.drawable.umbrella_na : R.drawable.umbrella_na_black;
        Info info = WeatherManager.getCurrentInfo();
        if (info != null) {
            isLocation = WeatherManager.isLocation(info);
            city = info.city_name_cn;
            Weather w = info.weather;
            if (w != null) {
                Date now = info.getUpdateTime();
                // The time label shows when the info was last updated, not the current clock:
                // month-day text, a space, then the hour text.
                time = DataConvert.convertToMonthDay(now) + " " + WeatherManager.getSystemHour(now);

                LunarCalendar lunarCalendar = LunarDate.getLunarCalendar(now);
                lunar = lunarCalendar.lunarMonth + lunarCalendar.lunarDay;
                week = lunarCalendar.week;

                weatherIcon = isWidgetShowWord ? WeatherManager.getWeatherIcon(w.getDayType(), w.observe.type) : WeatherManager.getWeatherBlackIcon(w.getDayType(), w.observe.type);

                weather = WeatherManager.getWeatherText(w.observe.type);
                temp = w.observe.temp + "°";
                // With an observed temperature of 23 the label is "23°". When a starting forecast
                // exists, the day temperature text is appended inside full-width parentheses.
                Forecast forecast = w.getStartForecast(info);
                if (forecast != null) {
                    dayWeather = WeatherManager.getDayWeather(forecast);
                    temp += "（" + WeatherManager.getDayTemp(forecast) + "）";
                }

                // The AQI badge is filled only when environment data holds a value. Its grade
                // picks both the short text and the background, so an aqi of "56" becomes "56 "
                // plus that grade's short text.
                if (w.evn != null && w.evn.aqi != null) {
                    int aqiLevel = WeatherManager.getAqiGrade(w.evn.aqi);
                    aqi = w.evn.aqi + " " + WeatherManager.getAqiGradeShortText(aqiLevel);
                    aqiBg = WeatherManager.getAqiGradeBackground(aqiLevel);
                }

                // The radar summary is skipped when AppManager shields it. The umbrella icon
                // switches from the "na" variant to the rain variant only when isHasRain reports
                // rain.
                if (w.radar != null && !AppManager.getInstance().isShieldRadarRect()) {
                    radar = w.radar.summary;
                    boolean isHasRain = WeatherManager.isHasRain(w.radar);
                    if (isHasRain) {
                        radarIcon = isWidgetShowWord ? R.drawable.umbrella : R.drawable.umbrella_black;
                    }
                }
            }
        }

        // Visibility is set on every call, but the location image itself is replaced further down,
        // in the branch that matches the widget's styling.
        views.setViewVisibility(R.id.is_location, isLocation ? View.VISIBLE : View.GONE);
        views.setImageViewResource(R.id.icon, weatherIcon);
        views.setTextViewText(R.id.city, city);
        views.setTextViewText(R.id.weather, weather);
        views.setTextViewText(R.id.weather_day, dayWeather);
        views.setTextViewText(R.id.temp, temp);

        // Blank text hides the AQI badge. Blank radar text hides both the radar text and its icon.
        if (Validation.isBlank(aqi)) {
            views.setViewVisibility(R.id.aqi, View.GONE);
        } else {
            views.setViewVisibility(R.id.aqi, View.VISIBLE);
            views.setTextViewText(R.id.aqi, aqi);
            views.setInt(R.id.aqi, "setBackgroundResource", aqiBg);
        }

        if (Validation.isBlank(radar)) {
            views.setViewVisibility(R.id.radar, View.GONE);
            views.setViewVisibility(R.id.radar_icon, View.GONE);
        } else {
            views.setViewVisibility(R.id.radar, View.VISIBLE);
            views.setViewVisibility(R.id.radar_icon, View.VISIBLE);
            views.setTextViewText(R.id.radar, radar);
            views.setImageViewResource(R.id.radar_icon, radarIcon);
        }
        views.setTextViewText(R.id.time, time);
        views.setTextViewText(R.id.week, week);
        views.setTextViewText(R.id.lunar, lunar);


        // The default widget keeps untinted drawables and gets no click action for the settings
        // button.
        if (isShouMuWidget) {
            if (isLocation) {
                views.setImageViewResource(R.id.is_location, R.drawable.islocation);
            }
            views.setImageViewResource(R.id.setting, R.drawable.widget_setting);
            views.setImageViewResource(R.id.refresh, R.drawable.widget_refresh);
        } else {
            Intent setting = new Intent(context, WeatherWidget1Activity.class);
            setting.setPackage(context.getPackageName());
            setting.putExtra("id", widgetId);
            setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using widgetId as the request code keeps one PendingIntent per instance. If all
            // instances shared one code, FLAG_UPDATE_CURRENT would overwrite the "id" extra and
            // every settings button would open the last instance.
            views.setOnClickPendingIntent(R.id.setting, PendingIntent.getActivity(context, widgetId, setting, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // One stored text colour is applied to the labels and also tints the location,
            // settings and refresh icons, so they stay readable on the tinted background.
            int widgetTextColor = ConfigManager.getWidgetTextColor(widgetId);
            views.setTextColor(R.id.time, widgetTextColor);
            views.setTextColor(R.id.lunar, widgetTextColor);
            views.setTextColor(R.id.week, widgetTextColor);
            views.setTextColor(R.id.city, widgetTextColor);
            views.setTextColor(R.id.weather, widgetTextColor);
            views.setTextColor(R.id.weather_day, widgetTextColor);
            views.setTextColor(R.id.temp, widgetTextColor);
            views.setTextColor(R.id.radar, widgetTextColor);
            if (isLocation) {
                Icon islocation = Icon.createWithResource(context, R.drawable.islocation);
                islocation.setTint(widgetTextColor);
                views.setImageViewIcon(R.id.is_location,islocation);
            }
            Icon widgetSetting = Icon.createWithResource(context, R.drawable.widget_setting);
            widgetSetting.setTint(widgetTextColor);
            views.setImageViewIcon(R.id.setting,widgetSetting);
            Icon widgetRefresh = Icon.createWithResource(context, R.drawable.widget_refresh);
            widgetRefresh.setTint(widgetTextColor);
            views.setImageViewIcon(R.id.refresh,widgetRefresh);
        }
    }

    /**
     * Does nothing when there is no manager. With no ids it updates the provider component as a
     * whole; otherwise each id is drawn and pushed in turn.
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetManager != null) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather1);
            if (appWidgetIds == null || appWidgetIds.length == 0) {
                updateView(context, null, views);
                appWidgetManager.updateAppWidget(new ComponentName(context, WeatherWidget1.class), views);
            } else {
                for (int id : appWidgetIds) {
                    updateView(context, id, views);
                    appWidgetManager.updateAppWidget(id, views);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget callbacks. None of them are overridden
        // here, so all the real handling happens in the checks below.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (CONFIGURE_ACTION.equals(action)) {
            updateWidget(context, AppWidgetManager.getInstance(context), intent.getIntArrayExtra("ids"));
            return;
        }
        // Takes ids from EXTRA_APPWIDGET_IDS. When the extras are missing or the array is null or
        // empty, it falls back to every id bound to this provider.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) || AppWidgetManager.ACTION_APPWIDGET_RESTORED.equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Bundle extras = intent.getExtras();
            if (extras == null) {
                updateWidget(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget1.class)));
                return;
            }
            int[] widgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            if (widgetIds == null || widgetIds.length == 0) {
                updateWidget(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget1.class)));
                return;
            } else {
                updateWidget(context, appWidgetManager, widgetIds);
                return;
            }
        }

        // A deleted instance's background and text colours are removed by its single
        // EXTRA_APPWIDGET_ID, so they can't carry over to a later widget.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                ConfigManager.removeWidgetBgColor(widgetId);
                ConfigManager.removeWidgetTextColor(widgetId);
            }
            return;
        }

        if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
            // Runs only while the stored flag is set and exactly one instance exists. The flag is
            // cleared before the settings screen opens for that instance, so later enables skip
            // this unless the flag is set again.
            if (ConfigManager.getWidgetSetting("WeatherWidget1")) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] ints = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget1.class));
                if (ints != null && ints.length == 1) {
                    ConfigManager.setWidgetSetting("WeatherWidget1", false);
                    Intent setting = new Intent(context, WeatherWidget1Activity.class);
                    setting.putExtra("id", ints[0]);
                    setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(setting);
                }
            }
            return;
        }

        // Option changes and disabling need no redraw, so they return here and avoid the fallback
        // below.
        if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action) || AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            return;
        }

        // Any other action, such as one sent by the app itself, redraws all of this provider's
        // instances.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        updateWidget(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget1.class)));
    }
}
