/*
 * Runs as a foreground service for a triggered weather alarm. It creates a high-importance
 * notification channel, posts an alarm-category notification that opens WeatherAlarmClockActivity
 * when tapped, and also launches that activity directly. The activity stops this service and
 * cancels the notification by the same id.
 */
package com.fenvatix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fenvatix.notification.NotificationUnits;

public class WeatherAlarmService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "WeatherAlarm" must match the id passed to the notification builder
            // below. The channel vibrates, lights up, may bypass Do Not Disturb and is fully
            // visible on the lock screen.
            NotificationChannel notificationChannel = new NotificationChannel("WeatherAlarm", MainApplication.getResString(R.string.setting_weather_alarm), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManagerCompat.from(this).createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and only runs through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        {
            // This intent becomes the notification's tap action, so the alarm screen can be
            // reopened from the notification.
            Intent intent1 = new Intent(WeatherAlarmService.this, WeatherAlarmClockActivity.class);
            intent1.setPackage(getPackageName());
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Notification notification = new NotificationCompat.Builder(this, "WeatherAlarm")
                    .setSmallIcon(R.drawable.setting_weather_alarm)
                    .setContentTitle(MainApplication.getResString(R.string.setting_weather_alarm))
                    .setContentText(MainApplication.getResString(R.string.weather_alarm_click))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setContentIntent(PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();
            // From API 30 the media-playback foreground type is passed; older versions use the
            // form without a type.
            if (Build.VERSION.SDK_INT >= 30) {
                startForeground(NotificationUnits.weatherAlarmNotificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(NotificationUnits.weatherAlarmNotificationId, notification);
            }
        }
        {
            Intent intent1 = new Intent(WeatherAlarmService.this, WeatherAlarmClockActivity.class);
            intent1.setPackage(getPackageName());
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context.
            startActivity(intent1);
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
