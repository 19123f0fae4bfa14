/*
 * Draws a home-screen weather widget from the app's current weather info and redraws it when
 * broadcasts arrive. onReceive dispatches system widget actions and this class's own broadcasts.
 * Every redraw goes through updateWidget, which builds one RemoteViews layout and has updateView
 * fill it, either for each given widget id or once as a template for all instances. Per-widget
 * background and text colours are read from ConfigManager by widget id and are removed when a
 * widget is deleted.
 */
package com.fenvatix.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.fenvatix.R;
import com.fenvatix.SplashActivity;
import com.fenvatix.WeatherRefreshService;
import com.fenvatix.WeatherWidgetActivity;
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

public class WeatherWidget extends AppWidgetProvider {

    /**
     * Sent only by sendConfigureBroadcast, with the widget ids to redraw in the "ids" extra that
     * onReceive reads back.
     */
    private static final String CONFIGURE_ACTION = "com.fenvatix.widget.configure.action";

    /**
     * onReceive has no branch of its own for this action, so it reaches the final else and redraws
     * every instance of this provider.
     */
    public static final String TIME_CHANGED_ACTION = "com.fenvatix.widget.time.action";

    /**
     * setPackage limits delivery to this app's own receivers; the broadcast carries no extras.
     */
    public static void sendTimeChangedBroadcast(Context context) {
        Intent intent = new Intent(TIME_CHANGED_ACTION);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * A null or empty ids array is allowed: updateWidget then draws the template and applies it to
     * all instances through the component name.
     */
    public static void sendConfigureBroadcast(Context context, int[] ids) {
        Intent intent = new Intent(CONFIGURE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("ids", ids);
        context.sendBroadcast(intent);
    }

    /**
     * Fills views for one widget id, or for the template when widget is null; the template keeps
     * the default background and icons, gets no per-widget colours and no settings click handler.
     */
    private static void updateView(Context context, Integer widget, RemoteViews views) {
        String packageName = context.getPackageName();

        Intent intent = new Intent(context, SplashActivity.class);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means every widget shares this one PendingIntent
        // to the splash screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.weather_widget, pendingIntent);

        intent = new Intent(context, WeatherRefreshService.class);
        intent.setPackage(packageName);
        // From Android O on, a service started from the background must run in the foreground, so
        // getForegroundService is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingIntent = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        views.setOnClickPendingIntent(R.id.refresh, pendingIntent);

        // Without a widget id the default (untinted) appearance is used
        boolean template = widget == null;
        // Stays true for the template, so the template uses the non-black icon set; otherwise the
        // tinted background colour decides which set is used.
        boolean dark = true;
        if (template) {
            views.setImageViewResource(R.id.bg, R.drawable.widget_bg);
        } else {
            int bgColor = ConfigManager.getWidgetBgColor(widget);
            dark = ConfigManager.isColorDark(bgColor);
            Icon icon = Icon.createWithResource(context, R.drawable.widget_bg);
            icon.setTint(bgColor);
            views.setImageViewIcon(R.id.bg, icon);
        }

        boolean hour24 = WeatherManager.isHour24();
        Date now = new Date();
        if (hour24) {
            views.setViewVisibility(R.id.time_name, View.GONE);
            // Only the 12-hour format of the clock view is overridden: "HH" gives 24-hour digits
            // and time_name is hidden, while "hh" gives 12-hour digits and time_name shows the
            // name from getTimeName.
            views.setCharSequence(R.id.time_large, "setFormat12Hour", "HH:mm");
        } else {
            views.setCharSequence(R.id.time_large, "setFormat12Hour", "hh:mm");
            views.setViewVisibility(R.id.time_name, View.VISIBLE);
            views.setTextViewText(R.id.time_name, WeatherManager.getTimeName(now));
        }

        // Defaults for when there is no info or no weather: placeholder icons, empty texts and the
        // trend0 AQI background.
        int icon = dark ? R.drawable.d99 : R.drawable.black_d99;
        int radarIcon = dark ? R.drawable.umbrella_na : R.drawable.umbrella_na_black;
        String city = "";
        String weather = "";
        String temp = "";
        String aqi = "";
        int aqiBackground = R.drawable.aqi_background_trend0;
        String radar = "";
        String time = "";
        String week = "";
        String lunar = "";
        int visibility = View.GONE;
        // With no current info every text stays empty and the location marker stays hidden.
        Info info = WeatherManager.getCurrentInfo();
        boolean location = false;
        if (info != null) {
            location = WeatherManager.isLocation(info);
            visibility = location ? View.VISIBLE : View.GONE;
            city = info.city_name_cn;
            Weather item = info.weather;
            if (item != null) {
                Date date = info.getUpdateTime();
                // Month-day followed by the update hour; in 12-hour mode getTimeName of the same
                // date is put before the 12-hour value.
                time = DataConvert.convertToMonthDay(date) + " " + (hour24 ? DataConvert.convertToHour24(date) : WeatherManager.getTimeName(date) + DataConvert.convertToHour12(date));
                LunarCalendar calendar = LunarDate.getLunarCalendar(date);
                lunar = calendar.lunarMonth + calendar.lunarDay;
                week = calendar.week;

                int flag = item.getDayType();
                // The icon depends on the day-type flag and the observed weather type, taken from
                // the set that matches the background.
                icon = dark ? WeatherManager.getWeatherIcon(flag, item.observe.type) : WeatherManager.getWeatherBlackIcon(flag, item.observe.type);

                weather = WeatherManager.getWeatherText(item.observe.type);
                temp = item.observe.temp + "°";
                Forecast forecast = item.getStartForecast(info);
                if (forecast != null) {
                    String text = WeatherManager.getDayWeather(forecast);
                    // The forecast text is appended in full-width brackets only when it differs
                    // from the current text, e.g. "A" with forecast "B" gives "A（B）"; the
                    // temperature always gets the forecast range appended.
                    if (!weather.equals(text)) {
                        weather += "（" + text + "）";
                    }
                    temp += "（" + WeatherManager.getDayTemp(forecast) + "）";
                }
                if (item.evn != null && item.evn.aqi != null) {
                    int grade = WeatherManager.getAqiGrade(item.evn.aqi);
                    aqi = item.evn.aqi + " " + WeatherManager.getAqiGradeShortText(grade);
                    aqiBackground = WeatherManager.getAqiGradeBackground(grade);
                }
                // Radar text is shown only when radar data exists and AppManager does not shield
                // it; the umbrella icon changes only when isHasRain reports rain.
                if (item.radar != null && !AppManager.getInstance().isShieldRadarRect()) {
                    radar = item.radar.summary;
                    if (WeatherManager.isHasRain(item.radar)) {
                        radarIcon = dark ? R.drawable.umbrella : R.drawable.umbrella_black;
                    }
                }
            }
        }
        views.setViewVisibility(R.id.is_location, visibility);
        views.setImageViewResource(R.id.icon, icon);
        views.setTextViewText(R.id.city, city);
        views.setTextViewText(R.id.weather, weather);
        views.setTextViewText(R.id.temp, temp);

        // Shift the icon so it stays centred over the wider of the two text lines
        Paint paint = new Paint();
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font_dp6));
        float width1 = paint.measureText(weather);
        float width2 = paint.measureText(temp);
        // Half of the amount by which the wider text exceeds the icon size, truncated to int; e.g.
        // widths 120 and 80 with a 48 px icon give (120 − 48) / 2 = 36 px of right padding.
        int padding = (int) ((Math.max(width1, width2) - context.getResources().getDimensionPixelSize(R.dimen.icon_size8)) / 2);
        views.setViewPadding(R.id.icon_layout, 0, 0, padding, 0);

        // A blank AQI string hides the badge entirely, so the default background is never shown on
        // its own.
        if (Validation.isBlank(aqi)) {
            views.setViewVisibility(R.id.aqi, View.GONE);
        } else {
            views.setViewVisibility(R.id.aqi, View.VISIBLE);
            views.setTextViewText(R.id.aqi, aqi);
            views.setInt(R.id.aqi, "setBackgroundResource", aqiBackground);
        }

        // Radar text and its icon are always shown or hidden together.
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
        // The template only sets the plain drawables, so none of them is tinted.
        if (template) {
            if (location) {
                views.setImageViewResource(R.id.is_location, R.drawable.islocation);
            }

            views.setImageViewResource(R.id.setting, R.drawable.widget_setting);
            views.setImageViewResource(R.id.refresh, R.drawable.widget_refresh);
        } else {
            intent = new Intent(context, WeatherWidgetActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("id", widget);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using the widget id as request code keeps one PendingIntent per widget, so
            // FLAG_UPDATE_CURRENT does not overwrite another widget's "id" extra.
            pendingIntent = PendingIntent.getActivity(context, widget, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.setting, pendingIntent);

            int color = ConfigManager.getWidgetTextColor(widget);
            views.setTextColor(R.id.time_large, color);
            views.setTextColor(R.id.time_name, color);
            views.setTextColor(R.id.time, color);
            views.setTextColor(R.id.lunar, color);
            views.setTextColor(R.id.week, color);
            views.setTextColor(R.id.city, color);
            views.setTextColor(R.id.weather, color);
            views.setTextColor(R.id.temp, color);
            views.setTextColor(R.id.radar, color);

            // The location, settings and refresh icons are all tinted with the widget's text
            // colour so they match the texts.
            if (location) {
                icon = R.drawable.islocation;
                Icon item = Icon.createWithResource(context, icon);
                item.setTint(color);
                views.setImageViewIcon(R.id.is_location, item);
            }

            icon = R.drawable.widget_setting;
            Icon item = Icon.createWithResource(context, icon);
            item.setTint(color);
            views.setImageViewIcon(R.id.setting, item);

            icon = R.drawable.widget_refresh;
            Icon item1 = Icon.createWithResource(context, icon);
            item1.setTint(color);
            views.setImageViewIcon(R.id.refresh, item1);
        }
    }

    /**
     * Does nothing when manager is null. The same RemoteViews is refilled by updateView for each
     * id before being pushed to that widget; with no ids, the template is pushed to every instance
     * of this provider through its component name.
     */
    private static void updateWidget(Context context, AppWidgetManager manager, int[] ids) {
        if (manager != null) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
            if (ids == null || ids.length == 0) {
                updateView(context, null, views);
                manager.updateAppWidget(new ComponentName(context, WeatherWidget.class), views);
            } else {
                for (int i : ids) {
                    updateView(context, i, views);
                    manager.updateAppWidget(i, views);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets AppWidgetProvider dispatch the standard callbacks before the explicit action
        // handling below.
        super.onReceive(context, intent);

        String action = intent.getAction();
        if (CONFIGURE_ACTION.equals(action)) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] ids = intent.getIntArrayExtra("ids");
            updateWidget(context, manager, ids);
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) || AppWidgetManager.ACTION_APPWIDGET_RESTORED.equals(action)) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Without extras or without a non-empty "appWidgetIds" array, all current ids of this
            // provider are redrawn.
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                updateWidget(context, manager, manager.getAppWidgetIds(new ComponentName(context, WeatherWidget.class)));
            } else {
                int[] ids = bundle.getIntArray("appWidgetIds");
                if (ids == null || ids.length == 0) {
                    updateWidget(context, manager, manager.getAppWidgetIds(new ComponentName(context, WeatherWidget.class)));
                } else {
                    updateWidget(context, manager, ids);
                }
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            Bundle bundle = intent.getExtras();
            // Colour settings are removed only when the id extra is present; otherwise nothing is
            // cleaned up.
            if (bundle != null && bundle.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                int id = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                ConfigManager.removeWidgetBgColor(id);
                ConfigManager.removeWidgetTextColor(id);
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
            // The stored flag is cleared before the activity starts, so the configuration screen
            // opens automatically at most once, and only when exactly one instance exists.
            if (ConfigManager.getWidgetSetting("WeatherWidget")) {
                int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WeatherWidget.class));
                if (ids != null && ids.length == 1) {
                    ConfigManager.setWidgetSetting("WeatherWidget", false);
                    Intent item = new Intent(context, WeatherWidgetActivity.class);
                    item.putExtra("id", ids[0]);
                    item.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(item);
                }
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action)) {
            // option changes need no redraw
        } else {
            // Any other action, including TIME_CHANGED_ACTION, redraws all instances of this
            // provider.
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            updateWidget(context, manager, manager.getAppWidgetIds(new ComponentName(context, WeatherWidget.class)));
        }
    }

}
