/*
 * Handles an alarm broadcast that carries an alarm id. When current weather info exists, the time
 * is within five minutes of the alarm's time of day, and today is one of its weekdays, it starts
 * WeatherAlarmService. A one-shot alarm, one with a blank weeks field, is then switched off and
 * saved; a repeating alarm is scheduled again. A partial wake lock keeps the device awake during
 * this work.
 */
package com.fenvatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.alarm.WeatherAlarm;
import com.fenvatix.info.alarm.WeatherAlarmManager;
import com.fenvatix.validation.Validation;

import java.util.Calendar;

public class WeatherAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id gives -1 and the broadcast is ignored.
        long alarmId = intent.getLongExtra("id", -1);
        if (alarmId >= 0) {
            WeatherAlarm alarm = WeatherAlarmManager.getAlarm(alarmId);
            if (alarm != null) {
                PowerManager.WakeLock wakeLock = null;
                {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if (powerManager != null) {
                        // The 10-minute timeout ends the lock even if the release at the end is
                        // not reached.
                        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FenvaTix:WeatherAlarmWakeLock");
                        wakeLock.acquire(10 * 60 * 1000L);
                    }
                }
                // Without current info no service starts, but the alarm is still disabled or
                // rescheduled below.
                if (WeatherManager.getCurrentInfo() != null) {
                    Calendar calendar = Calendar.getInstance();
                    boolean isArrangeTime;
                    {
                        // alarm.time is the time of day in milliseconds; fire only within five minutes of it
                        long t1 = calendar.get(Calendar.HOUR_OF_DAY) * 3600000L + calendar.get(Calendar.MINUTE) * 60000L + calendar.get(Calendar.SECOND) * 1000L + calendar.get(Calendar.MILLISECOND);
                        isArrangeTime = Math.abs(t1 - alarm.time) <= 5 * 60 * 1000L;
                    }
                    if (!Validation.isBlank(alarm.weeks)) {
                        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 gives
                        // 0–6, for example Monday is "1", and weeks is checked for that digit as a
                        // substring.
                        if (!alarm.weeks.contains(Integer.toString(calendar.get(Calendar.DAY_OF_WEEK) - 1))) {
                            isArrangeTime = false;
                        }
                    }
                    if (isArrangeTime) {
                        Intent startServiceIntent = new Intent(context, WeatherAlarmService.class);
                        startServiceIntent.setPackage(context.getPackageName());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From Android O on, a foreground-service start is used, and the
                            // service must call startForeground soon after it starts.
                            context.startForegroundService(startServiceIntent);
                        } else {
                            context.startService(startServiceIntent);
                        }
                    }
                }
                if (Validation.isBlank(alarm.weeks)) {
                    alarm.isOn = false;
                    WeatherAlarmManager.saveAlarm(alarm);
                } else {
                    WeatherAlarmManager.startAlarmClock(context, alarm);
                }
                // The isHeld check covers a lock already released by its timeout.
                if ((wakeLock != null) && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }

}
