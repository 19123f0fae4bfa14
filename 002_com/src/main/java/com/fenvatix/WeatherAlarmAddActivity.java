/*
 * A screen for creating or editing a weather alarm: the user picks an hour, a minute and a set of
 * weekdays, and a live tip shows how long until the alarm would next fire. initView wires views
 * and click handlers, and initData then fills the pickers and loads either the incoming alarm or
 * defaults. hour, minute and weekSelects are the shared state that the pickers and weekday toggles
 * write and that calTip and the save handler read. Saving first requests the exact-alarm
 * permission, then returns the updated alarm under the same "weatherAlarm" extra key it was opened
 * with. onResume re-reads three system settings so their buttons reflect the current state.
 */
package com.fenvatix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatix.convert.LunarDate;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.info.alarm.WeatherAlarm;
import com.fenvatix.permission.OnPermissionListener;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.permission.PermissionParam;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.fenvatix.view.extend.CircleTextView;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.feezu.liuli.timeselector.view.PickerView;

public class WeatherAlarmAddActivity extends BaseActivity {
    private PushAgent pushAgent;
    private TextView title;
    private PickerView hourPv;
    private PickerView minutePv;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so 0 is Sunday (the week7 view) and 1 to 6 are
     * Monday to Saturday.
     */
    private boolean[] weekSelects = new boolean [7];
    private final CircleTextView[] weekText = new CircleTextView[7];
    private AdaptiveTextView tip;
    /**
     * Initial 8:00 is overwritten in initData by either the edited alarm's time or the current
     * clock time.
     */
    private int hour = 8;
    private int minute = 0;
    private Button ignoreBattery;
    private Button openOverlay;
    private Button openNotificationShow;
    private final UrlHandler urlHandler = new UrlHandler();
    /**
     * Either the alarm passed in for editing or a fresh one; it is mutated on save and sent back
     * as the result.
     */
    private WeatherAlarm alarm;
    private static final int OVERLAY_CODE = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_weather_alarm_add);
        title = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is gated on the exact-alarm permission; if it is denied, onDenied does
                // nothing and the screen stays open with nothing returned.
                PermissionParam permissionParam = new PermissionParam(MainApplication.getResString(R.string.setting_weather_alarm),
                        MainApplication.getResString(R.string.permission_alarm), true);
                PermissionManager.request(WeatherAlarmAddActivity.this, permissionParam, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent();
                        // Stored as milliseconds since midnight, e.g. 7:30 gives 7*3,600,000 +
                        // 30*60,000 = 27,000,000.
                        alarm.time = hour * 60 * 60 * 1000L + minute * 60 * 1000L;
                        StringBuilder weeks = new StringBuilder();
                        // Monday to Saturday are appended before Sunday, so Monday, Wednesday and
                        // Sunday become "130"; each character is a single digit 0 to 6 that
                        // initData parses back into an index.
                        for (int i = 1; i < weekSelects.length; i++) {
                            if (weekSelects[i])
                                weeks.append(i);
                        }
                        if (weekSelects[0])
                            weeks.append(0);
                        alarm.weeks = weeks.toString();
                        alarm.isOn = true;
                        intent.putExtra("weatherAlarm", alarm);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onDenied(List<IPermission> deniedList, boolean doNotAsk) {

                    }
                }, Collections.singletonList(PermissionLists.getScheduleExactAlarmPermission()));
            }
        });
        hourPv = findViewById(R.id.hour_pv);
        minutePv = findViewById(R.id.minute_pv);
        // Sunday sits at index 0 to match the DAY_OF_WEEK - 1 numbering used in calTip.
        weekText[0] = findViewById(R.id.week7);
        weekText[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelects[0] = !weekSelects[0];
                setWeekView(0);
            }
        });
        weekText[1] = findViewById(R.id.week1);
        weekText[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelects[1] = !weekSelects[1];
                setWeekView(1);
            }
        });
        weekText[2] = findViewById(R.id.week2);
        weekText[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelects[2] = !weekSelects[2];
                setWeekView(2);
            }
        });
        weekText[3] = findViewById(R.id.week3);
        weekText[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelects[3] = !weekSelects[3];
                setWeekView(3);
            }
        });
        weekText[4] = findViewById(R.id.week4);
        weekText[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelects[4] = !weekSelects[4];
                setWeekView(4);
            }
        });
        weekText[5] = findViewById(R.id.week5);
        weekText[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelects[5] = !weekSelects[5];
                setWeekView(5);
            }
        });
        weekText[6] = findViewById(R.id.week6);
        weekText[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelects[6] = !weekSelects[6];
                setWeekView(6);
            }
        });
        tip = findViewById(R.id.tip);
        ignoreBattery = findViewById(R.id.ignore_battery);
        ignoreBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.ignoreBatteryOptimization(WeatherAlarmAddActivity.this);
            }
        });
        openOverlay = findViewById(R.id.open_overlay);
        openOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether overlay drawing was granted is not read from a result here; onResume
                // re-checks it when the user comes back.
                urlHandler.openDrawOverlays(WeatherAlarmAddActivity.this, OVERLAY_CODE);
            }
        });
        // Both this button and the lock-screen button open the same permission settings page.
        findViewById(R.id.open_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionManager.openPermissionSetting(WeatherAlarmAddActivity.this);
            }
        });
        findViewById(R.id.open_lock_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionManager.openPermissionSetting(WeatherAlarmAddActivity.this);
            }
        });
        openNotificationShow = findViewById(R.id.open_notification_show);
        openNotificationShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushAgent.openNotificationSettings();
            }
        });
        setBackgroundView(findViewById(R.id.head), findViewById(R.id.top));
    }

    @Override
    protected void initData() {
        pushAgent = PushAgent.getInstance(this);
        // Entries are added in order from 0, so a list position equals its hour number, which
        // setSelected(hour) below relies on.
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(LunarDate.getTwoString(i));
        }
        int color = getColor(R.color.text_fixed_white);
        hourPv.setMTextColor(color);
        hourPv.setNTextColor(color);
        hourPv.setData(hours);
        hourPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The selected text must parse back to its number; the same holds for the minute
                // picker.
                hour = Integer.parseInt(text);
                calTip();
            }
        });
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(LunarDate.getTwoString(i));
        }
        minutePv.setMTextColor(color);
        minutePv.setNTextColor(color);
        minutePv.setData(minutes);
        minutePv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                minute = Integer.parseInt(text);
                calTip();
            }
        });
        Intent intent = getIntent();
        if (intent.hasExtra("weatherAlarm")) {
            alarm = (WeatherAlarm) intent.getSerializableExtra("weatherAlarm");
            title.setText(MainApplication.getResString(R.string.weather_alarm_edit));
            // Reverses the encoding used on save: 27,000,000 % 86,400,000 / 3,600,000 = 7 hours,
            // and 27,000,000 % 3,600,000 / 60,000 = 30 minutes.
            hour = (int)(alarm.time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
            minute = (int)(alarm.time % (60 * 60 * 1000) / (60 * 1000));
            if (!Validation.isBlank(alarm.weeks)) {
                // Each character must be a digit from 0 to 6, or the array index goes out of
                // range.
                for (int i = 0; i < alarm.weeks.length(); i++)
                    weekSelects [Integer.parseInt(String.valueOf(alarm.weeks.charAt(i)))] = true;
            }
        } else {
            alarm = new WeatherAlarm();
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            // A new alarm defaults to the current time and to Monday through Friday.
            weekSelects = new boolean [] {false, true, true, true, true, true, false};
        }
        // Only selected days are restyled, and each call also refreshes the tip; unselected days
        // keep whatever styling the layout gives them.
        for (int i = 0; i < weekSelects.length; i++) {
            if (weekSelects[i])
                setWeekView(i);
        }
        // Must come after the data lists are set, since the selection is a position in those
        // lists.
        hourPv.setSelected(hour);
        minutePv.setSelected(minute);
        calTip();
    }

    /**
     * Runs each time the user returns, including from the settings screens the buttons open, so a
     * setting granted there turns its button gray and disabled. It reads pushAgent, which initData
     * assigns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (urlHandler.isIgnoringBatteryOptimizations(this)) {
            ignoreBattery.setBackgroundResource(R.drawable.button_gray_style);
            ignoreBattery.setText(MainApplication.getResString(R.string.ignore_battery_finished));
            ignoreBattery.setEnabled(false);
        } else {
            ignoreBattery.setBackgroundResource(R.drawable.button_green_style);
            ignoreBattery.setText(MainApplication.getResString(R.string.ignore_battery));
            ignoreBattery.setEnabled(true);
        }
        if (urlHandler.canDrawOverlays(this)) {
            openOverlay.setBackgroundResource(R.drawable.button_gray_style);
            openOverlay.setText(MainApplication.getResString(R.string.open_overlay_finished));
            openOverlay.setEnabled(false);
        } else {
            openOverlay.setBackgroundResource(R.drawable.button_green_style);
            openOverlay.setText(MainApplication.getResString(R.string.open_overlay));
            openOverlay.setEnabled(true);
        }
        if (pushAgent.isNotificationEnabled()) {
            openNotificationShow.setBackgroundResource(R.drawable.button_gray_style);
            openNotificationShow.setText(MainApplication.getResString(R.string.open_notification_show_finished));
            openNotificationShow.setEnabled(false);
        } else {
            openNotificationShow.setBackgroundResource(R.drawable.button_green_style);
            openNotificationShow.setText(MainApplication.getResString(R.string.open_notification_show));
            openNotificationShow.setEnabled(true);
        }
    }

    /**
     * Applies the selected or unselected look for one day, then recomputes the tip because the
     * weekday set has changed.
     */
    private void setWeekView(int position) {
        if (weekSelects[position]) {
            weekText[position].setBackgroundResource(R.drawable.week_selected_bg);
            weekText[position].setTextColor(getColor(R.color.text_fixed_white));
        } else {
            weekText[position].setBackgroundResource(R.drawable.week_bg);
            weekText[position].setTextColor(getColor(R.color.line_gray));
        }
        calTip();
    }

    /**
     * Computes the next time the alarm would fire from hour, minute and weekSelects, and shows the
     * remaining time as days, hours, minutes and seconds.
     */
    private void calTip() {
        StringBuilder builder = new StringBuilder();
        // Days are appended in index order; only contains() is used on the result, so order does
        // not matter here.
        for (int i = 0; i < weekSelects.length; i++)
            if (weekSelects[i]) builder.append(i);
        String ws = builder.toString();
        long millis = hour * 60 * 60 * 1000L + minute * 60 * 1000L;
        Calendar calendar = Calendar.getInstance();
        // Time of day now, in milliseconds; if it has reached or passed the target, the first
        // candidate is tomorrow. The sum stays below 86,400,000 and fits in an int.
        if (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 + calendar.get(Calendar.MINUTE) * 60 * 1000 + calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND) >= millis) {
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With weekdays chosen, the candidate date moves forward one day at a time, at most seven
        // times, until its weekday is in the set. Example: Friday 10:00 with target 8:00 and days
        // "12345" first gives Saturday (6), then Sunday (0), then stops on Monday (1).
        if (!Validation.isBlank(ws)) {
            if (!ws.contains(Integer.toString(calendar.get(Calendar.DAY_OF_WEEK) - 1))) {
                for (int i = 0; i < 7; i++) {
                    calendar.add(Calendar.DATE, 1);
                    if (ws.contains(Integer.toString(calendar.get(Calendar.DAY_OF_WEEK) - 1)))
                        break;
                }
            }
        }
        long thisAlarmTime = calendar.getTimeInMillis();
        long time = thisAlarmTime - System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        // No weekdays means a one-time alarm, so the tip is prefixed with the once label.
        if (Validation.isBlank(ws)) {
            stringBuilder.append(MainApplication.getResString(R.string.weather_alarm_once)).append("，").append(MainApplication.getResString(R.string.weather_alarm_tip));
        } else {
            stringBuilder.append(MainApplication.getResString(R.string.weather_alarm_tip));
        }
        // Continuing the example, Monday 8:00 minus Friday 10:00 is 2 days and 22 hours, so day =
        // 2 and lastHour = 22.
        long day = time / (24 * 60 * 60 * 1000);
        long lastHour = time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        long lastMinute = time % (60 * 60 * 1000)  / (60 * 1000);
        long lastSecond = time % (60 * 1000) / 1000;
        // Zero parts are left out, so in the example only the day and hour parts (plus any
        // leftover seconds from the current clock) are shown.
        if (day > 0) {
            stringBuilder.append(day).append(MainApplication.getResString(R.string.weather_alarm_day));
        }
        if (lastHour > 0) {
            stringBuilder.append(lastHour).append(MainApplication.getResString(R.string.weather_alarm_hour));
        }
        if (lastMinute > 0) {
            stringBuilder.append(lastMinute).append(MainApplication.getResString(R.string.weather_alarm_minute));
        }
        if (lastSecond > 0) {
            stringBuilder.append(lastSecond).append(MainApplication.getResString(R.string.weather_alarm_second));
        }
        tip.setText(stringBuilder.toString());
    }

}
