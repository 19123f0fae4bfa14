/*
 * WorkManager worker that opens WeatherAlarmClockActivity in a new task when a stored weather
 * alarm is due. It acts only when current weather info exists and the "weatherAlarm" input string
 * parses to a WeatherAlarm. Today's weekday must also be allowed, and the time of day must be
 * within five minutes of alarm.time. The future is completed with success synchronously on every
 * path.
 */
package com.fenvatix.work;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.fenvatix.WeatherAlarmClockActivity;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.alarm.WeatherAlarm;
import com.fenvatix.json.JsonManager;
import com.fenvatix.validation.Validation;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Calendar;

public class WeatherAlarmWorker extends ListenableWorker {

    private final Context context;

    public WeatherAlarmWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
            @Override
            public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer<Result> completer) {
                // Without current weather info, the alarm is skipped but the work still succeeds.
                if (WeatherManager.getCurrentInfo() != null) {
                    WeatherAlarm alarm = JsonManager.fromJson(getInputData().getString("weatherAlarm"), WeatherAlarm.class);
                    if (alarm != null) {
                        Calendar t = Calendar.getInstance();
                        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 gives 0 to 6; Monday
                        // looks for "1" as a substring of weeks, and blank weeks allows every day.
                        if (Validation.isBlank(alarm.weeks) || alarm.weeks.contains(Integer.toString(t.get(Calendar.DAY_OF_WEEK) - 1))) {
                            // Compares milliseconds since midnight with alarm.time: 07:03:00.000
                            // is 25,380,000, against an alarm of 25,200,000 (07:00) that is
                            // 180,000 apart, within 300,000, so it fires; the window also covers
                            // up to five minutes early.
                            if (Math.abs(t.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 + t.get(Calendar.MINUTE) * 60 * 1000
                                    + t.get(Calendar.SECOND) * 1000 + t.get(Calendar.MILLISECOND) - alarm.time) <= 60 * 5 * 1000) {
                                String packageName = context.getPackageName();
                                Intent intent = new Intent(context, WeatherAlarmClockActivity.class);
                                intent.setPackage(packageName);
                                // Needed because the activity is started from a non-Activity
                                // context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
                // Success is reported whether or not the activity was launched.
                completer.set(Result.success());
                // The returned string only labels the future for debugging.
                return "WeatherAlarm";
            }
        });
    }
}
