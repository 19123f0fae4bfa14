/*
 * Home-screen widget that shows the current city, update time and up to five hourly forecast slots
 * with icon, temperature and AQI, built as RemoteViews from WeatherManager's current Info.
 * onReceive routes broadcasts: the configure action and update or restore redraw the given ids or
 * every instance, delete removes that id's stored colors, and enable can open the configuration
 * screen once. updateWidget passes one RemoteViews to updateView for each id, or once with a null
 * id for a preview applied to the whole provider. updateView sets tap targets, tints the
 * background and icons from per-widget ConfigManager colors, and fills the slots starting at the
 * forecast entry for the current hour.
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
import com.fenvatix.WeatherHourWidgetActivity;
import com.fenvatix.WeatherRefreshService;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.info.Hourfc;
import com.fenvatix.info.Info;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.validation.Validation;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 * App Widget Configuration implemented in {@link WeatherHourWidgetActivity WeatherHourWidgetActivity}
 */
public class WeatherHourWidget extends AppWidgetProvider {

    /**
     * Private action handled in onReceive by redrawing the ids carried in the "ids" extra.
     */
    private static final String CONFIGURE_ACTION = "com.fenvatix.widget.hour.configure.action";

    /**
     * Asks this provider to redraw the given ids; a null or empty array makes updateWidget draw
     * the preview for all instances through the ComponentName path.
     */
    public static void sendConfigureBroadcast(Context context, int[] ids) {
        Intent intent = new Intent(CONFIGURE_ACTION);
        // setPackage keeps this broadcast inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("ids", ids);
        context.sendBroadcast(intent);
    }

    /**
     * Fills views for one widget id, or for a preview with default background and untinted icons
     * when id is null; the caller pushes the result with updateAppWidget.
     */
    private void updateView(Context context, Integer id, RemoteViews views) {
        String packageName = context.getPackageName();

        // Open SplashActivity
        Intent mainIntent = new Intent(context, SplashActivity.class);
        mainIntent.setPackage(packageName);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every instance the same PendingIntent for
        // opening the app.
        views.setOnClickPendingIntent(
                R.id.weather_widget,
                PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
        );

        // Refresh weather
        Intent refreshIntent = new Intent(context, WeatherRefreshService.class);
        refreshIntent.setPackage(packageName);
        // From API 26 a service started from the background must be started as a foreground
        // service, so the refresh tap uses getForegroundService there.
        views.setOnClickPendingIntent(
                R.id.refresh,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                        PendingIntent.getForegroundService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                        PendingIntent.getService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
        );

        // Background
        boolean isPreview = id == null;
        boolean isBgDark;
        // The preview uses widget_bg as it is and treats it as dark, so the light icon set is
        // chosen.
        if (isPreview) {
            views.setImageViewResource(
                    R.id.bg,
                    R.drawable.widget_bg
            );
            isBgDark = true;
        } else {
            // The stored color for this id tints widget_bg, and whether it is dark picks the light
            // or black icon set used below.
            int bgColor = ConfigManager.getWidgetBgColor(id);
            isBgDark = ConfigManager.isColorDark(bgColor);
            Icon icon = Icon.createWithResource(context, R.drawable.widget_bg);
            icon.setTint(bgColor);
            views.setImageViewIcon(R.id.bg, icon);
        }

        // Fill
        int[] hourId = new int[]{
                R.id.hour,
                R.id.hour1,
                R.id.hour2,
                R.id.hour3,
                R.id.hour4
        };
        // These four arrays index the same slots, so slot i uses hourId[i], iconId[i], tempId[i]
        // and aqiId[i]; the loops below depend on all four having the same length.
        int[] iconId = new int[]{
                R.id.icon,
                R.id.icon1,
                R.id.icon2,
                R.id.icon3,
                R.id.icon4
        };
        int[] tempId = new int[]{
                R.id.temp,
                R.id.temp1,
                R.id.temp2,
                R.id.temp3,
                R.id.temp4
        };
        int[] aqiId = new int[]{
                R.id.aqi,
                R.id.aqi1,
                R.id.aqi2,
                R.id.aqi3,
                R.id.aqi4
        };
        // Slot contents are sized from iconId; aqi stays null and aqiBg 0 for any slot without AQI
        // data.
        String[] hour = new String[iconId.length];
        int[] icon = new int[iconId.length];
        String[] temp = new String[iconId.length];
        String[] aqi = new String[iconId.length];
        int[] aqiBg = new int[iconId.length];
        // Defaults of empty text and the d99 icon in the matching color let slots with no data
        // still render.
        for (int i = 0; i < hour.length; i++) {
            hour[i] = "";
            icon[i] = isBgDark ? R.drawable.d99 : R.drawable.black_d99;
            temp[i] = "";
        }
        // Values shown when there is no current Info: blank city and time, and the location marker
        // hidden.
        String cityName = "";
        String time = "";
        boolean isLocationVisible = false;
        // Stays true only while no slot has an AQI value; it decides whether blank AQI views
        // collapse.
        boolean isNoAqi = true;
        int isLocationVisibility = View.GONE;
        Info info = WeatherManager.getCurrentInfo();
        if (info != null) {
            isLocationVisible = WeatherManager.isLocation(info);
            isLocationVisibility = isLocationVisible ? View.VISIBLE : View.GONE;
            cityName = info.city_name_cn;

            Weather weather = info.weather;
            if (weather != null) {
                // Time
                Date updateTime = info.getUpdateTime();
                // Time text is the update time's month and day followed by its hour from
                // WeatherManager.
                time = DataConvert.convertToMonthDay(updateTime) + " " + WeatherManager.getSystemHour(updateTime);

                // Hour data
                List<Hourfc> hourfcs = weather.hourfc;
                if (hourfcs != null && !hourfcs.isEmpty()) {
                    // Fallback when the current hour is not found: the last five entries
                    int fromPosition = Math.max(0, hourfcs.size() - 5);

                    // Move to now
                    Calendar now = Calendar.getInstance();
                    // With 24 entries the fallback is 19, which shows entries 19 to 23; with 3
                    // entries it is 0, which shows all three and leaves slots 3 and 4 at their
                    // defaults.
                    int position = fromPosition;
                    // Takes the first entry whose year, month, day and hour of day match now in
                    // the default time zone; minutes are ignored.
                    for (int i = 0; i < hourfcs.size(); i++) {
                        Calendar check = Calendar.getInstance();
                        check.setTime(hourfcs.get(i).getHourDate());
                        if (now.get(Calendar.YEAR) == check.get(Calendar.YEAR) && now.get(Calendar.MONTH) == check.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) == check.get(Calendar.DAY_OF_MONTH) && now.get(Calendar.HOUR_OF_DAY) == check.get(Calendar.HOUR_OF_DAY)) {
                            position = i;
                            break;
                        }
                    }
                    int index = position;

                    int loop = 0;
                    // Copies at most five entries from position; if fewer remain, for example
                    // position 22 of 24, only slots 0 and 1 are filled and the rest keep their
                    // defaults.
                    for (; index < hourfcs.size() && loop < hour.length; index++, loop++) {
                        Hourfc data = hourfcs.get(index);
                        // The first slot shows a day label instead of an hour: the "today" string
                        // when its date is today, otherwise its month and day; later slots show a
                        // 24-hour time.
                        if (loop == 0) {
                            Calendar check = Calendar.getInstance();
                            check.setTime(data.getHourDate());
                            if (now.get(Calendar.YEAR) == check.get(Calendar.YEAR) && now.get(Calendar.MONTH) == check.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) == check.get(Calendar.DAY_OF_MONTH)) {
                                hour[loop] = MainApplication.getResString(R.string.today);
                            } else {
                                hour[loop] = DataConvert.convertToMonthDay(data.getHourDate());
                            }
                        } else {
                            hour[loop] = DataConvert.convertToHour24(data.getHourDate());
                        }
                        // The icon set follows the background darkness, the same as the defaults.
                        icon[loop] = isBgDark ? WeatherManager.getWeatherIcon(1, data.type) : WeatherManager.getWeatherBlackIcon(1, data.type);
                        temp[loop] = data.wthr + "°";
                        // A null aqi leaves the slot's text null; a non-null value is graded by
                        // WeatherManager to get its short grade text and background resource.
                        if (data.aqi != null) {
                            int level = WeatherManager.getAqiGrade(data.aqi);
                            aqi[loop] = data.aqi + " " + WeatherManager.getAqiGradeShortText(level);
                            aqiBg[loop] = WeatherManager.getAqiGradeBackground(level);
                            isNoAqi = false;
                        }
                    }
                }
            }
        }
        views.setViewVisibility(R.id.is_location, isLocationVisibility);
        views.setTextViewText(R.id.city, cityName);
        views.setTextViewText(R.id.time, time);
        // Sets isNoAqi false if any slot holds non-blank AQI text.
        for (String a : aqi) {
            if (!Validation.isBlank(a)) {
                isNoAqi = false;
                break;
            }
        }
        for (int i = 0; i < aqiId.length; i++) {
            views.setTextViewText(hourId[i], hour[i]);
            views.setImageViewResource(iconId[i], icon[i]);
            views.setTextViewText(tempId[i], temp[i]);
            // When no slot has AQI, blank AQI views use GONE so the row takes no space.
            if (Validation.isBlank(aqi[i])) {
                // Keep the row height when other hours show an AQI
                views.setViewVisibility(aqiId[i], isNoAqi ? View.GONE : View.INVISIBLE);
            } else {
                views.setViewVisibility(aqiId[i], View.VISIBLE);
                views.setTextViewText(aqiId[i], aqi[i]);
                // setInt calls setBackgroundResource on the remote view to show the grade
                // background.
                views.setInt(aqiId[i], "setBackgroundResource", aqiBg[i]);
            }
        }

        // The preview sets plain icon resources, with no settings tap target and no text tint.
        if (isPreview) {
            if (isLocationVisible) {
                views.setImageViewResource(
                        R.id.is_location,
                        R.drawable.islocation
                );
            }
            views.setImageViewResource(
                    R.id.setting,
                    R.drawable.widget_setting
            );
            views.setImageViewResource(
                    R.id.refresh,
                    R.drawable.widget_refresh
            );
        } else {
            Intent configIntent = new Intent(context, WeatherHourWidgetActivity.class);
            configIntent.setPackage(context.getPackageName());
            configIntent.putExtra("id", id);
            configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using the widget id as request code keeps one PendingIntent per instance; with a
            // shared code FLAG_UPDATE_CURRENT would overwrite the "id" extra of the others.
            views.setOnClickPendingIntent(
                    R.id.setting,
                    PendingIntent.getActivity(context, id, configIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
            );

            // Text color
            int textColor = ConfigManager.getWidgetTextColor(id);
            views.setTextColor(R.id.city, textColor);
            views.setTextColor(R.id.time, textColor);
            for (int i = 0; i < hourId.length; i++) {
                views.setTextColor(hourId[i], textColor);
                views.setTextColor(tempId[i], textColor);
            }
            if (isLocationVisible) {
                Icon locationIcon = Icon.createWithResource(context, R.drawable.islocation);
                locationIcon.setTint(textColor);
                views.setImageViewIcon(R.id.is_location, locationIcon);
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
     * Does nothing without an AppWidgetManager. A null or empty id list draws the preview once and
     * applies it to every instance through the provider's ComponentName; otherwise each id is
     * drawn and pushed on its own.
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetManager != null) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_hour_weather);
            if (appWidgetIds == null || appWidgetIds.length == 0) {
                updateView(context, null, views);
                appWidgetManager.updateAppWidget(new ComponentName(context, WeatherHourWidget.class), views);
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
        // The base class sends standard actions to the on* callbacks, which this class does not
        // override, so the branches below do the real work.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (CONFIGURE_ACTION.equals(action)) {
            // Sync
            updateWidget(context, AppWidgetManager.getInstance(context), intent.getIntArrayExtra("ids"));
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) || AppWidgetManager.ACTION_APPWIDGET_RESTORED.equals(action)) {
            // Update and restore use the ids in EXTRA_APPWIDGET_IDS, and fall back to every
            // instance of this provider when the extras or the array are missing or empty.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                updateWidget(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherHourWidget.class)));
            } else {
                int[] ids = bundle.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (ids == null || ids.length == 0) {
                    updateWidget(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherHourWidget.class)));
                } else {
                    updateWidget(context, appWidgetManager, ids);
                }
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            // Delete widget
            Bundle bundle = intent.getExtras();
            // A delete removes the stored background and text colors for that id, and only when
            // the extra is present.
            if (bundle != null && bundle.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                int id = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                ConfigManager.removeWidgetBgColor(id);
                ConfigManager.removeWidgetTextColor(id);
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
            // Add widget
            boolean isConfigured = ConfigManager.getWidgetSetting("WeatherHourWidget");
            if (isConfigured) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherHourWidget.class));
                if (ids != null && ids.length == 1) {
                    ConfigManager.setWidgetSetting("WeatherHourWidget", false);
                    Intent configIntent = new Intent(context, WeatherHourWidgetActivity.class);
                    configIntent.putExtra("id", ids[0]);
                    // NEW_TASK is needed because a broadcast receiver's context is not an
                    // activity.
                    configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(configIntent);
                }
            }
        } else if (!AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action) && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateWidget(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherHourWidget.class)));
        }
    }
}
