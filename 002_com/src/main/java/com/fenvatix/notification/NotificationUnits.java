/*
 * Builds the app's notifications and hands out their ids. weatherNotificationId and
 * rainNotificationId are fixed, and getNotificationId counts up from 4 so its ids stay clear of
 * them. createDownloadNotification ensures the "Download" channel on API 26 and later, shows
 * progress out of 100 and picks what a tap does from the download's state, posting only on
 * request. createWeatherNotification ensures the "Weather" channel, styles a custom RemoteViews
 * layout with the values from NotificationSetting, fills it from an Info, and returns the
 * notification without posting it.
 */
package com.fenvatix.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.util.Size;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fenvatix.DownloadNotificationClickActivity;
import com.fenvatix.DownloadService;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.SplashActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.download.DownloadData;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;

import java.util.Date;

public class NotificationUnits
{
    public static final int weatherNotificationId = 1;

    public static final int rainNotificationId = 2;

    /**
     * Public and non-final, so other code can change these base ids.
     */
    public static int aqiNotificationId = 200000;

    public static int weatherAlarmNotificationId = 100000;

    /**
     * Counter behind getNotificationId; it starts at 3, one above the fixed ids.
     */
    private static int notificationId = 3;

    /**
     * Pre-increments before returning, so the first call gives 4, the next 5, and so on.
     */
    public static int getNotificationId()
    {
        notificationId++;
        return notificationId;
    }

    /**
     * Tap behavior by state, checked in order: with a uri it opens
     * DownloadNotificationClickActivity with read access and auto-cancels; else with stop it sends
     * the restart action to DownloadService; else it is ongoing and sends a plain DownloadService
     * intent. progress is out of 100.
     */
    public static Notification createDownloadNotification(Context context, boolean notified, DownloadData data, String message, int progress, Uri uri, boolean stop)
    {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Runs on every call; creating a channel whose id already exists does not recreate it.
        if (Build.VERSION.SDK_INT >= 26)
        {
            NotificationChannel channel = new NotificationChannel("Download", MainApplication.getResString(R.string.download), NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.enableLights(false);
            // A null sound keeps progress updates silent.
            channel.setSound(null, null);
            channel.setBypassDnd(true);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Download").setSmallIcon(R.mipmap.icon).setContentTitle(MainApplication.getResString(R.string.downloading) + " " + data.title).setContentText(message).setProgress(100, progress, false).setWhen(System.currentTimeMillis());
        PendingIntent pendingIntent;
        if (uri != null)
        {
            Intent intent = new Intent(context, DownloadNotificationClickActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("data", data);
            intent.putExtra("uri", uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // data.notificationId as request code gives each download its own PendingIntent, and
            // FLAG_UPDATE_CURRENT swaps in the latest extras; API 31 and later require a
            // mutability flag such as FLAG_IMMUTABLE.
            pendingIntent = PendingIntent.getActivity(context, data.notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent).setAutoCancel(true);
        } else if (stop)
        {
            Intent intent = new Intent(context, DownloadService.class);
            intent.setPackage(context.getPackageName());
            intent.setAction("com.fenvatix.download.restart.action");
            intent.putExtra("data", data);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            pendingIntent = PendingIntent.getService(context, data.notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        } else
        {
            Intent intent = new Intent(context, DownloadService.class);
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            pendingIntent = PendingIntent.getService(context, data.notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent).setOngoing(true);
        }
        Notification notification = builder.build();
        // When notified is false the notification is only returned, and posting it is left to the
        // caller.
        if (notified)
            manager.notify(data.notificationId, notification);
        return notification;
    }


    /**
     * manager is used only to create the channel; the built notification is returned, not posted.
     * With a null info or weather, the layout keeps its inflated content and the default icon.
     */
    public static Notification createWeatherNotification(Context context, NotificationManagerCompat manager, Info info)
    {
        if (Build.VERSION.SDK_INT >= 26)
        {
            NotificationChannel channel = new NotificationChannel("Weather", MainApplication.getResString(R.string.weather), NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setBypassDnd(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
        }
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        RemoteViews views = new RemoteViews(packageName, R.layout.notification_weather);
        NotificationSetting setting = NotificationSetting.getInstance(context);
        // Each style value is applied only when the probe found it; otherwise the layout's own
        // value stays.
        if (setting.padding != null)
            views.setViewPadding(R.id.layout, setting.padding, setting.padding, setting.padding, setting.padding);
        if (setting.titleColor != null)
        {
            views.setTextColor(R.id.weather, setting.titleColor);
            views.setTextColor(R.id.temp, setting.titleColor);
        }
        if (setting.contentColor != null)
        {
            views.setTextColor(R.id.city, setting.contentColor);
            views.setTextColor(R.id.time, setting.contentColor);
        }
        // The AQI badge text is made smaller by this amount, e.g. 40 px content minus 4 gives 36.
        int subtractFont = resources.getDimensionPixelSize(R.dimen.fixed_subtract_font1);
        if (setting.contentTextSize != null)
        {
            views.setTextViewTextSize(R.id.weather, TypedValue.COMPLEX_UNIT_PX, setting.contentTextSize);
            views.setTextViewTextSize(R.id.temp, TypedValue.COMPLEX_UNIT_PX, setting.contentTextSize);
            float textSize = setting.contentTextSize - subtractFont;
            // If the subtraction leaves nothing positive, the full content size is used instead.
            if (textSize > 0)
                views.setTextViewTextSize(R.id.aqi, TypedValue.COMPLEX_UNIT_PX, textSize);
            else
                views.setTextViewTextSize(R.id.aqi, TypedValue.COMPLEX_UNIT_PX, setting.contentTextSize);
            views.setTextViewTextSize(R.id.city, TypedValue.COMPLEX_UNIT_PX, setting.contentTextSize);
        }
        if (setting.infoTextSize != null)
            views.setTextViewTextSize(R.id.time, TypedValue.COMPLEX_UNIT_PX, setting.infoTextSize);
        // Default small icon when there is no weather data.
        int icon = R.drawable.d99;
        if (info != null && info.weather != null)
        {
            Weather weather = info.weather;
            if (WeatherManager.isLocation(info))
            {
                views.setViewVisibility(R.id.is_location, View.VISIBLE);
                // The location marker is scaled to one line of AQI-sized text so it lines up with
                // the city name.
                int textHeight;
                if (setting.contentTextSize == null)
                    textHeight = resources.getDimensionPixelSize(R.dimen.fixed_icon_size1);
                else
                {
                    Paint paint = new Paint();
                    float textSize = setting.contentTextSize - subtractFont;
                    if (textSize > 0)
                        paint.setTextSize(textSize);
                    else
                        paint.setTextSize(setting.contentTextSize);
                    Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                    // ascent is negative, so e.g. ascent -30 and descent 8 give a height of 38 px.
                    textHeight = metrics.descent - metrics.ascent;
                }
                Size size = ConfigManager.getResSize(context, R.drawable.islocation_black);
                // Keeps the aspect ratio with integer math: 38 × 24 / 32 = 912 / 32 = 28 px wide.
                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.islocation_black), textHeight * size.getWidth() / size.getHeight(), textHeight, true);
                views.setImageViewBitmap(R.id.is_location, bitmap);
            } else
                views.setViewVisibility(R.id.is_location, View.GONE);
            views.setTextViewText(R.id.city, info.city_name_cn);
            Date date = info.getUpdateTime();
            // Update time shown as month-day followed by the hour.
            String time = DataConvert.convertToMonthDay(date) + " " + WeatherManager.getSystemHour(date);
            views.setTextViewText(R.id.time, time);
            icon = WeatherManager.getWeatherIcon(weather.getDayType(), weather.observe.type);
            int padding = resources.getDimensionPixelSize(R.dimen.padding5);
            // Icon bitmap size is the icon slot minus padding on both sides, e.g. 96 - 2 × 10 = 76
            // px.
            int size = (setting.iconSize == null ? resources.getDimensionPixelSize(R.dimen.fixed_icon_size2) : setting.iconSize) - padding * 2;
            views.setViewPadding(R.id.icon, padding, padding, padding, padding);
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, icon), size, size, true);
            views.setImageViewBitmap(R.id.icon, bitmap);
            String observe = WeatherManager.getWeatherText(weather.observe.type);
            String temp = weather.observe.temp + "°";
            Forecast forecast = weather.getStartForecast(info);
            if (forecast != null)
            {
                String dayWeather = WeatherManager.getDayWeather(forecast);
                // The forecast's day weather is added in parentheses only when it differs from the
                // observed weather; the day temperature is always added when a forecast exists.
                if (!observe.equals(dayWeather))
                    observe += "（" + dayWeather + ")";
                temp += "（" + WeatherManager.getDayTemp(forecast) + ")";
            }
            views.setTextViewText(R.id.temp, temp);
            views.setTextViewText(R.id.weather, observe);
            // The AQI badge shows value, grade short text and grade background only when AQI data
            // exists.
            if (weather.evn != null && weather.evn.aqi != null)
            {
                views.setViewVisibility(R.id.aqi, View.VISIBLE);
                int grade = WeatherManager.getAqiGrade(weather.evn.aqi);
                views.setTextViewText(R.id.aqi, weather.evn.aqi + " " + WeatherManager.getAqiGradeShortText(grade));
                views.setInt(R.id.aqi, "setBackgroundResource", WeatherManager.getAqiGradeBackground(grade));
            } else
            {
                views.setViewVisibility(R.id.aqi, View.GONE);
                // Clears the old text as well as hiding the view.
                views.setTextViewText(R.id.aqi, "");
            }
        }
        // A tap opens SplashActivity; request code 0 and FLAG_UPDATE_CURRENT reuse a single
        // PendingIntent.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The small icon is the weather icon resource chosen above, or d99 without weather.
        return new NotificationCompat.Builder(context, "Weather")
                .setSmallIcon(icon)
                .setCustomContentView(views)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .setWhen(System.currentTimeMillis()).build();
    }
}
