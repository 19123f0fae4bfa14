/*
 * Drives the weather alarm clock under Robolectric, from the settings page through the list and
 * add screens to the alarm database, the shadow AlarmManager and the ringing screen. alarmNow
 * stores an alarm through the app's manager, fire delivers the earliest scheduled alarm and
 * returns any service the receiver started, and nextTrigger reads that alarm's AlarmClockInfo
 * trigger time. Tests that ring an alarm build the service and the clock screen themselves from
 * the intents the app started. Every test starts with exact alarms allowed.
 */
package com.fenvatix;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.alarm.WeatherAlarm;
import com.fenvatix.info.alarm.WeatherAlarmDbManager;
import com.fenvatix.info.alarm.WeatherAlarmManager;
import com.fenvatix.notification.NotificationUnits;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The weather alarm clock, from the settings page's alarm entry to the spoken forecast. */
public class WeatherAlarmTest extends AppTestBase {

    /**
     * One day in milliseconds, used to wrap times of day into 0..DAY-1 and to compare triggers
     * that fall on different days.
     */
    private static final long DAY = 24 * 3600000L;

    @Before
    public void setUp() {
        launchedBefore();
        // the user allowed exact alarms
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    private static ShadowAlarmManager alarms() {
        // Shadow of the application's AlarmManager, through which the tests peek at, count and
        // fire whatever the app scheduled.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The list as the settings page's alarm entry opens it, once its alarms are loaded. */
    private static WeatherAlarmActivity openList() {
        // The settings activity is built and its alarm entry clicked, and the intent it started is
        // followed into the list activity.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.weather_alarm).performClick();
        WeatherAlarmActivity list = follow(setting, WeatherAlarmActivity.class);
        // Drops the intent that opened the list, so later reads of the application's started
        // activities see only what comes after.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RecyclerView rows = list.findViewById(R.id.alarms);
        // Rows are read only once the adapter is set; before that the RecyclerView has nothing to
        // show.
        waitFor("alarm list", () -> rows.getAdapter() != null);
        return list;
    }

    private static View row(WeatherAlarmActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.alarms);
        // Nothing runs a layout pass here, so the list is measured and laid out at a fixed 480x800
        // to create its view holders. Without this, findViewHolderForAdapterPosition returns null
        // and reading itemView throws.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the add screen through the given click, lets the test set it, saves it and hands its result back. */
    private static void addOrEdit(WeatherAlarmActivity list, View opener, java.util.function.Consumer<WeatherAlarmAddActivity> choose) {
        opener.performClick();
        // The add screen is built from the very intent the list started for a result, so it gets
        // the same extras a user's click would send.
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        WeatherAlarmAddActivity add = Robolectric.buildActivity(WeatherAlarmAddActivity.class, request).setup().get();
        settle(50);
        choose.accept(add);
        add.findViewById(R.id.add).performClick();
        // Saving has to finish the add screen, or it would leave no result to hand back.
        assertTrue(add.isFinishing());
        // Robolectric matches this result to the pending request by its intent. Idling the main
        // looper afterwards lets the list finish its work before the caller asserts.
        shadowOf(list).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long nextTrigger() {
        // Callers must have at least one alarm scheduled, and it must carry AlarmClockInfo, or
        // this throws.
        return alarms().peekNextScheduledAlarm().getAlarmClockInfo().getTriggerTime();
    }

    /** An alarm at this minute, stored and scheduled by the app's manager. */
    private static WeatherAlarm alarmNow(String weeks, long offset) {
        Calendar now = Calendar.getInstance();
        WeatherAlarm alarm = new WeatherAlarm();
        // Seconds are dropped, so the time is the start of the current minute. Adding DAY before
        // the modulo keeps negative offsets non-negative. At 23:59 with a ten-minute offset:
        // 86340000 + 600000 + 86400000 = 173340000, and 173340000 % 86400000 = 540000, which is
        // 00:09.
        alarm.time = (now.get(Calendar.HOUR_OF_DAY) * 3600000L + now.get(Calendar.MINUTE) * 60000L + offset + DAY) % DAY;
        alarm.weeks = weeks;
        alarm.isOn = true;
        // The manager is initialised and awaited before addAlarm so the new alarm joins a loaded
        // list.
        WeatherAlarmManager.getInstance().init();
        waitFor("alarms", WeatherAlarmManager.getInstance()::isInit);
        WeatherAlarmManager.getInstance().addAlarm(alarm);
        return alarm;
    }

    /** The system delivers the scheduled alarm; returns the service the receiver started, if any. */
    private static Intent fire() {
        // Idling the main looper runs the receiver. A null result means the receiver chose not to
        // ring.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void addAlarmStoresSchedulesAndLists() {
        WeatherAlarmActivity list = openList();
        // With no alarms stored, the empty view is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_dialog).getVisibility());
        addOrEdit(list, list.findViewById(R.id.add), add -> {
            Calendar now = Calendar.getInstance();
            // The wheels start at the current time, so they are turned by the difference. At
            // 14:45, the hour wheel moves by -7 and the minute wheel by -15, landing on 07:30. The
            // seven day toggles below are each clicked once, flipping the preset weekdays off and
            // the weekend on.
            turnWheel(add.findViewById(R.id.hour_pv), 7 - now.get(Calendar.HOUR_OF_DAY));
            turnWheel(add.findViewById(R.id.minute_pv), 30 - now.get(Calendar.MINUTE));
            // Monday to Friday come chosen: the weekend instead
            for (int id : new int[]{R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6, R.id.week7})
                add.findViewById(id).performClick();
        });

        List<WeatherAlarm> stored = new WeatherAlarmDbManager().getWeatherAlarms();
        assertEquals(1, stored.size());
        assertEquals(7 * 3600000L + 30 * 60000L, stored.get(0).time);
        // The weeks string holds one digit per chosen day, and Saturday and Sunday are stored as
        // "60".
        assertEquals("60", stored.get(0).weeks);
        assertEquals(View.GONE, list.findViewById(R.id.empty_dialog).getVisibility());
        View row = row(list, 0);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.item_weather_alarm_time)).getText().toString());
        // The row's day text is trimmed so that only the day names are compared.
        assertEquals("周六 周日", ((TextView) row.findViewById(R.id.item_weather_alarm_weeks)).getText().toString().trim());

        // the next Saturday or Sunday 07:30 still ahead, delivered to the app's receiver
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 7);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Starts at today's 07:30 and steps one day while the time has passed or the day is not a
        // weekend day. On a Wednesday at 09:00, it steps through Thursday and Friday to stop at
        // Saturday 07:30.
        while (next.getTimeInMillis() <= System.currentTimeMillis()
                || (next.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && next.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY))
            next.add(Calendar.DATE, 1);
        assertEquals(next.getTimeInMillis(), nextTrigger());
        // The alarm's PendingIntent targets the receiver and carries the stored alarm's id as the
        // "id" extra.
        Intent delivered = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(WeatherAlarmReceiver.class.getName(), delivered.getComponent().getClassName());
        assertEquals(stored.get(0).id, delivered.getLongExtra("id", -1));
    }

    @Test
    public void editSwitchAndDeleteAlarm() {
        WeatherAlarmActivity list = openList();
        // The empty view's own add button is used, and the empty consumer saves the add screen's
        // defaults.
        addOrEdit(list, list.findViewById(R.id.empty_add), add -> {
        });
        // Kept so the shift caused by the edit can be measured.
        long first = nextTrigger();

        // one hour later (one earlier at 23 h)
        addOrEdit(list, row(list, 0), edit -> turnWheel(edit.findViewById(R.id.hour_pv), Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 ? -1 : 1));
        // Editing reschedules the alarm rather than adding a second one.
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The difference is reduced modulo DAY and made non-negative, because moving the hour can
        // move the next trigger to another day. A default at 10:20 first fires tomorrow, and 11:20
        // fires today: -82800000 becomes 3600000.
        long shift = ((nextTrigger() - first) % DAY + DAY) % DAY;
        assertTrue(shift == 3600000L || shift == DAY - 3600000L);

        // The first click turns the alarm off, cancelling its schedule and storing isOn false. The
        // second click restores both.
        row(list, 0).findViewById(R.id.item_weather_alarm_on).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(new WeatherAlarmDbManager().getWeatherAlarms().get(0).isOn);
        row(list, 0).findViewById(R.id.item_weather_alarm_on).performClick();
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertTrue(new WeatherAlarmDbManager().getWeatherAlarms().get(0).isOn);

        // Deleting cancels the schedule, removes the stored row and brings back the empty view.
        row(list, 0).findViewById(R.id.item_weather_alarm_delete).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(new WeatherAlarmDbManager().getWeatherAlarms().isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_dialog).getVisibility());
    }

    @Test
    public void alarmRingsShowsAndSpeaksTheForecast() {
        Info city = savedCity();
        // All seven weekdays at offset zero, so the alarm is due at this very minute.
        alarmNow("0123456", 0);
        Intent service = fire();
        assertEquals(WeatherAlarmService.class.getName(), service.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        // The service is built from the intent the receiver started, and startCommand runs its
        // onStartCommand.
        Robolectric.buildService(WeatherAlarmService.class, service).create().startCommand(0, 1);
        // The clock screen is built from the activity the service started.
        ActivityController<WeatherAlarmClockActivity> clock = Robolectric.buildActivity(WeatherAlarmClockActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // the service and its notification are gone once the screen shows
        assertEquals(WeatherAlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NotificationUnits.weatherAlarmNotificationId));
        // spoken to the end, then closed
        waitFor("the forecast spoken", () -> clock.get().isFinishing());
        // Today's forecast comes from getStartForecast, and the screen must show its high with a
        // degree sign.
        Forecast today = city.weather.getStartForecast(city);
        assertEquals(city.city_name_cn, ((TextView) clock.get().findViewById(R.id.city)).getText().toString());
        assertEquals(today.high + "°", ((TextView) clock.get().findViewById(R.id.day_temp)).getText().toString());
        // a repeating alarm waits for its next day
        assertTrue(nextTrigger() > System.currentTimeMillis() + DAY - 6 * 60000L);
    }

    @Test
    public void alarmListHoldsTenAtMost() {
        // Ten one-shot alarms, one minute apart, fill the list to its limit.
        for (int i = 0; i < 10; i++)
            alarmNow("", i * 60000L);
        WeatherAlarmActivity list = openList();
        list.findViewById(R.id.add).performClick();
        // At ten alarms the add button starts no screen and shows the limit toast instead.
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        assertEquals("最多只能添加10个天气闹钟", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiverRingsOnlyAtItsTimeAndWeekday() {
        savedCity();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives the digit used in the
        // weeks string. A Wednesday gives "3".
        String today = Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        // ten minutes away, or on another weekday: no ring; a repeating alarm stays scheduled
        WeatherAlarm later = alarmNow("0123456", 10 * 60000L);
        // Due ten minutes from now, the alarm starts no service.
        assertNull(fire());
        // Removed so that the next fire reaches only the following alarm.
        WeatherAlarmManager.getInstance().removeAlarm(later);
        // Today's digit is dropped, so on a Wednesday the string is "012456": the alarm is due
        // this minute but on the wrong day.
        WeatherAlarm otherDays = alarmNow("0123456".replace(today, ""), 0);
        assertNull(fire());
        // The skipped repeating alarm stays on and is scheduled again.
        assertTrue(WeatherAlarmManager.getAlarm(otherDays.id).isOn);
        assertEquals(1, alarms().getScheduledAlarms().size());
        WeatherAlarmManager.getInstance().removeAlarm(otherDays);

        // a one-shot alarm rings once and is switched off
        WeatherAlarm once = alarmNow("", 0);
        // An empty weeks string makes the alarm one-shot. It rings now, then is stored as off and
        // left unscheduled.
        assertNotNull(fire());
        assertFalse(new WeatherAlarmDbManager().getWeatherAlarm(once.id).isOn);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
