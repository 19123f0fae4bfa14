/*
 * Keeps the weather alarms in memory, backed by WeatherAlarmDbManager, and mirrors each enabled
 * alarm into the system AlarmManager as an alarm clock that broadcasts to WeatherAlarmReceiver. A
 * single shared instance loads every stored alarm once through AlarmTask. After that, add, update
 * and remove write to the database first, and they change the list, the id map and the system
 * schedule only when that write succeeds. The static getAlarm and saveAlarm go straight to the
 * database until loading has finished.
 */
package com.fenvatix.info.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenvatix.MainApplication;
import com.fenvatix.SplashActivity;
import com.fenvatix.WeatherAlarmReceiver;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnValueChangedListener;
import com.fenvatix.task.ThreadTask;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherAlarmManager {
    /**
     * Lazily created single instance; the static helpers also read it to tell whether loaded state
     * exists.
     */
    private static WeatherAlarmManager alarmManager;
    /**
     * Newest-first list of alarms, replaced wholesale by the loaded result; addAlarm inserts at
     * index 0.
     */
    private static List<WeatherAlarm> alarms = new ArrayList<>();
    /**
     * Id-to-alarm index kept beside alarms so lookups by id need no list scan; every list change
     * is mirrored here.
     */
    private final Map<Long, WeatherAlarm> alarmMap = new HashMap<>();
    /**
     * Callbacks waiting for the first load; AlarmTask.onComplete drains and clears them.
     */
    private final List<OnActionListener> onInitListeners = new ArrayList<>();
    /**
     * Receive the list index of each alarm changed through updateAlarm.
     */
    private final List<OnValueChangedListener<Integer>> onAlarmChangedListeners = new ArrayList<>();
    private boolean isInit = false;
    /**
     * True while an AlarmTask is running, so repeated init calls start only one load.
     */
    private boolean isIniting = false;
    private final WeatherAlarmDbManager weatherAlarmDbManager = new WeatherAlarmDbManager();
    private final Application application = MainApplication.getApplication();

    private WeatherAlarmManager() {

    }

    public static WeatherAlarmManager getInstance() {
        if (alarmManager == null)
            alarmManager = new WeatherAlarmManager();
        return alarmManager;
    }

    public void addOnAlarmChangedListener(OnValueChangedListener<Integer> listener) {
        onAlarmChangedListeners.add(listener);
    }

    public void removeOnAlarmChangedListener(OnValueChangedListener<Integer> listener) {
        onAlarmChangedListeners.remove(listener);
    }

    public boolean isInit() {
        return isInit;
    }

    public void init() {
        init(null);
    }

    /**
     * Runs the listener at once if loading is done. Otherwise it queues the listener once and
     * starts the load unless one is already running, so several callers that arrive before
     * completion are each called back once.
     */
    public void init(OnActionListener listener) {
        if (isInit) {
            if (listener != null)
                listener.onAction();
            return;
        }
        if (listener != null && !onInitListeners.contains(listener))
            onInitListeners.add(listener);
        if (!isIniting) {
            isIniting = true;
            new AlarmTask().execute();
        }
    }

    public void removeInitListener(OnActionListener listener) {
        onInitListeners.remove(listener);
    }

    public List<WeatherAlarm> getAlarms() {
        return alarms;
    }

    public int getAlarmCount() {
        return alarms.size();
    }

    public WeatherAlarm getAlarm(int index) {
        if (index < 0 || index >= alarms.size())
            return null;
        return alarms.get(index);
    }

    /**
     * Looks up by id, not by the passed object, then finds the stored instance in the list, so a
     * changed copy of an alarm still resolves to its position; an id that is not loaded gives -1.
     */
    public int getAlarmIndex(WeatherAlarm alarm) {
        WeatherAlarm weatherAlarm = alarmMap.get(alarm.id);
        return weatherAlarm == null ? -1 : alarms.indexOf(weatherAlarm);
    }

    /**
     * Persists first; only on success is the alarm put at the front of the list and into the map
     * and, if on, scheduled. Returns 0, the new index, or -1 when the database write fails.
     */
    public int addAlarm(WeatherAlarm alarm) {
        if (weatherAlarmDbManager.addWeatherAlarm(alarm)) {
            alarms.add(0, alarm);
            alarmMap.put(alarm.id, alarm);
            if (alarm.isOn)
                startAlarmClock(application, alarm);
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * On success, replaces the stored object in list and map, schedules or cancels its system
     * alarm to match isOn, notifies change listeners with its position and returns that position.
     * Returns -1 and changes nothing in memory when the id is unknown or the database update
     * fails.
     */
    public int updateAlarm(WeatherAlarm alarm) {
        int index = getAlarmIndex(alarm);
        if (index < 0 || !weatherAlarmDbManager.updateWeatherAlarm(alarm))
            return -1;
        alarms.set(index, alarm);
        alarmMap.put(alarm.id, alarm);
        if (alarm.isOn)
            startAlarmClock(application, alarm);
        else
            cancelAlarmClock(application, alarm);
        for (OnValueChangedListener<Integer> onAlarmChangedListener : onAlarmChangedListeners) {
            onAlarmChangedListener.onChanged(index);
        }
        return index;
    }

    /**
     * Same checks as updateAlarm; on success drops the alarm from list and map, cancels its system
     * alarm and returns the index it had.
     */
    public int removeAlarm(WeatherAlarm alarm) {
        int index = getAlarmIndex(alarm);
        if (index < 0 || !weatherAlarmDbManager.removeWeatherAlarm(alarm))
            return -1;
        alarms.remove(index);
        alarmMap.remove(alarm.id);
        cancelAlarmClock(application, alarm);
        return index;
    }

    /**
     * Before the instance exists or has loaded, reads the alarm from the database through a new
     * WeatherAlarmDbManager. Afterwards it answers from the id map, giving null for an unknown id.
     */
    public static WeatherAlarm getAlarm(long id) {
        if (alarmManager == null || !alarmManager.isInit())
            return new WeatherAlarmDbManager().getWeatherAlarm(id);
        return alarmManager.alarmMap.get(id);
    }

    /**
     * Once loaded, writes through updateAlarm so memory, schedule and listeners stay in step;
     * before that it only updates the database row.
     */
    public static void saveAlarm(WeatherAlarm weatherAlarm) {
        if (alarmManager == null || !alarmManager.isInit())
            new WeatherAlarmDbManager().updateWeatherAlarm(weatherAlarm);
        else
            alarmManager.updateAlarm(weatherAlarm);
    }

    /**
     * Builds the same broadcast intent and request code as startAlarmClock, so the PendingIntent
     * matches the registered one and AlarmManager.cancel removes it. Any error is swallowed.
     */
    private static void cancelAlarmClock(Context context, WeatherAlarm weatherAlarm) {
        if (weatherAlarm == null)
            return;
        try {
            Intent intent = new Intent(context, WeatherAlarmReceiver.class);
            intent.setAction("com.fenvatix.weather.alarm.action");
            intent.setPackage(context.getPackageName());
            intent.putExtra("id", weatherAlarm.id);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, (int) weatherAlarm.id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Schedules the next firing as a system alarm clock. Nothing happens for a null alarm, or on
     * API 31 and later when exact alarms are not allowed. Any error is swallowed.
     */
    public static void startAlarmClock(Context context, WeatherAlarm weatherAlarm) {
        try {
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            if (weatherAlarm == null || (Build.VERSION.SDK_INT >= 31
                    && !alarmManager.canScheduleExactAlarms()))
                return;
            // Clears any earlier registration for this id before setting the new time.
            cancelAlarmClock(context, weatherAlarm);
            Calendar calendar = Calendar.getInstance();
            // milliseconds elapsed since midnight today
            long time = calendar.get(Calendar.HOUR_OF_DAY) * 3600000
                    + calendar.get(Calendar.MINUTE) * 60000
                    + calendar.get(Calendar.SECOND) * 1000
                    + calendar.get(Calendar.MILLISECOND);
            // The alarm time is compared as milliseconds of the day; if that moment has passed
            // today, or is now, the date rolls to tomorrow. Example: now 07:30 is 27000000 and the
            // alarm is 25200000 (07:00), so it rolls to tomorrow.
            if (time >= weatherAlarm.time)
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            // Hour and minute come from the time modulo a day and modulo an hour: 25200000 gives
            // hour 7, minute 0. Any seconds in the stored time are dropped.
            calendar.set(Calendar.HOUR_OF_DAY, (int) ((weatherAlarm.time % 86400000L)
                    / 3600000L));
            calendar.set(Calendar.MINUTE, (int) ((weatherAlarm.time % 3600000L)
                    / 60000L));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // move forward to the next selected weekday
            if (!Validation.isBlank(weatherAlarm.weeks)
                    && !weatherAlarm.weeks.contains(Integer.toString(calendar.get(Calendar.DAY_OF_WEEK) - 1))) {
                // weeks holds day digits, with Sunday 0 and Saturday 6 (DAY_OF_WEEK minus 1),
                // matched by substring. Example: weeks "15" and a Tuesday date step to Wednesday,
                // then Thursday, and stop on Friday. A blank weeks keeps the computed date.
                for (int i = 0; i < 7; i++) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    if (weatherAlarm.weeks.contains(Integer.toString(calendar.get(Calendar.DAY_OF_WEEK) - 1)))
                        break;
                }
            }
            // The id cast to int is the request code for both the show intent and the broadcast.
            int requestCode = (int) weatherAlarm.id;
            Intent openIntent = new Intent(context, SplashActivity.class);
            openIntent.setPackage(context.getPackageName());
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent showIntent = PendingIntent.getActivity(context, requestCode, openIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            // When the user taps the alarm clock the system shows, the show intent opens
            // SplashActivity.
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), showIntent);
            Intent alarmIntent = new Intent(context, WeatherAlarmReceiver.class);
            alarmIntent.setAction("com.fenvatix.weather.alarm.action");
            alarmIntent.setPackage(context.getPackageName());
            alarmIntent.putExtra("id", weatherAlarm.id);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Loads every stored alarm, then installs the result as the in-memory state.
     */
    class AlarmTask extends ThreadTask<List<WeatherAlarm>> {

        @Override
        protected List<WeatherAlarm> done() {
            return weatherAlarmDbManager.getWeatherAlarms();
        }

        @Override
        protected void onComplete(boolean isForeground, List<WeatherAlarm> result) {
            // Replaces the list, fills the map and reschedules enabled alarms that have weekdays
            // set; alarms with blank weeks are not rescheduled here.
            alarms = result;
            for (int i = 0; i < alarms.size(); i++) {
                WeatherAlarm alarm = alarms.get(i);
                alarmMap.put(alarm.id, alarm);
                if (alarm.isOn && !Validation.isBlank(alarm.weeks))
                    startAlarmClock(application, alarm);
            }
            // Set before listeners run, so a listener that calls init or isInit sees the loaded
            // state.
            isInit = true;
            // Taking and removing the head each time empties the queue even if a callback changes
            // it.
            while (!onInitListeners.isEmpty()) {
                OnActionListener onInitListener = onInitListeners.get(0);
                onInitListeners.remove(onInitListener);
                onInitListener.onAction();
            }
            isIniting = false;
        }
    }
}
