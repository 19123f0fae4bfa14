/*
 * Shows a wake-up weather screen that can appear over the lock screen and speaks a summary of the
 * selected city's forecast. On start it stops WeatherAlarmService and cancels its notification,
 * and raises the media volume if it is low. It then waits for WeatherManager to initialise. Once
 * the selected Info is known, it may first update a location-based city, then calls refresh, which
 * fills the views, builds speakText and starts speech. The activity finishes when speech
 * completes. The flags isForeground and isSpeaking, shared by the asynchronous callbacks, stop
 * late results from touching views after teardown and make the broadcast button act as a
 * start/stop toggle.
 */
package com.fenvatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.info.DayInfo;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.location.LocationManager;
import com.fenvatix.location.LocationResponseListener;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.notification.NotificationUnits;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.statusbar.StatusBarCompat;
import com.fenvatix.task.WeatherCityTask;
import com.fenvatix.task.WeatherRefreshTask;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.view.extend.ToastDialog;
import com.fenvatix.voice.OnVoiceListener;
import com.fenvatix.voice.VoiceManager;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WeatherAlarmClockActivity extends BaseOtherActivity {

    private TextClock timeLarge;
    private TextView timeName, time, sunrise, sunset, pressure, shidu;
    private TextView city, quality;
    private TextView dayTemp, dayWeather, dayWd, dayWp;
    private TextView nightTemp, nightWeather, nightWd, nightWp;
    private ImageView dayIcon, nightIcon, isLocation;
    private ImageView broadcasting;

    /**
     * Rocks the broadcast icon while speech plays; it is built in initData and started or cleared
     * by startAnim and stopAnim.
     */
    private RotateAnimation anim;
    /**
     * Cleared in destroyView so that init and weather-load callbacks arriving after teardown
     * neither redraw views, start speech nor call finish.
     */
    private boolean isForeground = true;

    /**
     * Selected city's data, set in the init listener; it stays null until then, so the
     * view-filling and speech code check it first.
     */
    private Info info;
    /**
     * Registered only after info is known to be non-null, and unregistered in destroyView; it
     * stays null if the init listener never got that far.
     */
    private TimeReceiver timeReceiver;

    private final WeatherManager weatherManager = WeatherManager.getInstance();
    private final VoiceManager voiceManager = VoiceManager.getInstance();
    /**
     * Kept in step with the voice callbacks; startSpeak reads it to decide between stopping and
     * starting.
     */
    private boolean isSpeaking = false;
    /**
     * Spoken weather summary built by initInfoView; it stays empty until a forecast has been
     * drawn, so any earlier speech has no weather part.
     */
    private String speakText = "";

    /**
     * Held between onResume and onPause; null means no lock is currently held.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Kept as a field so destroyView can remove the same instance it passed to
     * weatherManager.init.
     */
    private OnActionListener onInitListener;

    @Override
    protected void initView() {
        {
            // These window flags let the alarm screen show over the keyguard, turn the screen on
            // and keep it on while the screen is visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            setContentView(R.layout.activity_weather_alarm_clock);
        }
        {
            // Close only ends this screen, without opening the app.
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Opens the app through its splash screen and finishes, so the alarm screen is not
            // left underneath in the back stack.
            findViewById(R.id.start_app).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(WeatherAlarmClockActivity.this, SplashActivity.class));
                    finish();
                }
            });
            broadcasting = findViewById(R.id.main_broadcasting);
            // Tapping the icon toggles speech through startSpeak, so a second tap stops it.
            broadcasting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSpeak();
                }
            });
        }
        {
            isLocation = findViewById(R.id.is_location);
            city = findViewById(R.id.city);
            timeLarge = findViewById(R.id.time_large);
            timeName = findViewById(R.id.time_name);
            time = findViewById(R.id.time);
            sunrise = findViewById(R.id.sunrise);
            sunset = findViewById(R.id.sunset);
            {
                dayIcon = findViewById(R.id.day_icon);
                dayTemp = findViewById(R.id.day_temp);
                dayWeather = findViewById(R.id.day_weather);
                dayWd = findViewById(R.id.day_wd);
                dayWp = findViewById(R.id.day_wp);
            }
            {
                nightIcon = findViewById(R.id.night_icon);
                nightTemp = findViewById(R.id.night_temp);
                nightWeather = findViewById(R.id.night_weather);
                nightWd = findViewById(R.id.night_wd);
                nightWp = findViewById(R.id.night_wp);
            }
            shidu = findViewById(R.id.shidu);
            pressure = findViewById(R.id.pressure);
            quality = findViewById(R.id.quality);
        }
    }

    @Override
    protected void initData() {
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.weather_bottom_bg));
        {
            // Stopping the service and cancelling the notification by its id clears the alarm
            // notification once this screen is showing.
            stopService(new Intent(this, WeatherAlarmService.class));
            NotificationManagerCompat.from(this).cancel(NotificationUnits.weatherAlarmNotificationId);
        }
        {
            // Raises the music stream to one third of its maximum if it is quieter, using integer
            // division, and never lowers it. For example, with a maximum of 15 the target is 5, so
            // volume 3 becomes 5 and volume 8 is left as it is. Flag 0 means no volume UI is
            // shown.
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int setVolume = maxVolume / 3;
            if (volume < setVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
            }
        }
        {
            // Swings from -10 to 10 degrees about the view centre, one second per direction,
            // reversing without end until clearAnimation is called.
            anim = new RotateAnimation(-10.0f, 10.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setDuration(1000);
        }
        // Runs when WeatherManager has finished initialising. The foreground check ignores an init
        // that finishes after the screen has been torn down.
        onInitListener = new OnActionListener() {
            @Override
            public void onAction() {
                if (isForeground) {
                    info = weatherManager.getSelectedInfo();
                    // With no selected city there is nothing to show, so the alarm screen closes.
                    if (info == null) {
                        finish();
                    } else {
                        // The receiver is registered only on this branch, where info is non-null,
                        // because TimeReceiver dereferences info.
                        timeReceiver = new TimeReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.fenvatix.widget.time.action");
                        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
                        registerReceiver(timeReceiver, intentFilter);
                        // For a location-based city, if the location permissions are reported as
                        // granted, the device is located and the matching cities are looked up
                        // before weather is loaded. Every branch, including cancel and error, ends
                        // in refresh.
                        if (WeatherManager.isLocation(info)) {
                            if (PermissionManager.isGranted(
                                    WeatherAlarmClockActivity.this,
                                    Arrays.asList(new IPermission[]{
                                            PermissionLists.getAccessCoarseLocationPermission(),
                                            PermissionLists.getAccessFineLocationPermission()
                                    })
                            )) {
                                new LocationManager(new LocationResponseListener() {
                                    @Override
                                    public void onCancel() {
                                        refresh();
                                    }

                                    @Override
                                    public void onSuccess(LocationRequest locationRequest) {
                                        new WeatherCityTask(new OnCompleteListener<HttpDataResponse<List<WeatherCity>>>() {
                                            @Override
                                            public void onComplete(HttpDataResponse<List<WeatherCity>> result) {
                                                if (result.isSuccessful()) {
                                                    // Only a single, unambiguous match is added through
                                                    // addCity; no match or several matches leave the
                                                    // city list unchanged.
                                                    if (result.result.size() == 1) {
                                                        weatherManager.addCity(result.result.get(0), true, false);
                                                    }
                                                }
                                                // Refresh is called whatever the lookup result, so a
                                                // failed lookup still shows the weather for info.
                                                refresh();
                                            }
                                        }).getLocationCitys(locationRequest, info.city);
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMessage) {
                                        refresh();
                                    }
                                }).startLocation(WeatherAlarmClockActivity.this, true);
                            } else {
                                refresh();
                            }
                        } else {
                            refresh();
                        }
                    }
                }
            }
        };
        // Everything that depends on the selected city waits for onInitListener; the lines above
        // need only the window and system services.
        weatherManager.init(onInitListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The null check keeps repeated resumes from creating a second lock. The 10-minute
            // timeout limits how long the lock lasts if release is never reached, and any error is
            // swallowed so the screen still opens without it.
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) MainApplication.getService(POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
                wakeLock.acquire(10 * 60 * 1000L);
            }
        } catch (Throwable e) {
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Releases on pause and resets to null so the next onResume acquires a new lock.
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Throwable e) {
        }
    }

    @Override
    protected void destroyView() {
        // Clearing this first makes callbacks that arrive during or after teardown ignore their
        // results.
        isForeground = false;

        // Removing the listener keeps a pending init from running onInitListener for this finished
        // activity.
        weatherManager.removeOnInitListener(onInitListener);
        voiceManager.stopSpeak();
        // The null check covers a teardown that happens before the init listener registered the
        // receiver.
        if (null != timeReceiver) {
            unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
        stopAnim();
    }

    private void refresh() {
        // Draws the cached info at once, then asks for fresh weather. On success it redraws and
        // speaks. On failure it shows the error message and keeps the cached view.
        if (isForeground) {
            initInfoView();
        }
        weatherManager.loadWeather(info, new WeatherRefreshTask.OnLoadedListener() {
            @Override
            public void Loaded(DataResponse<Info> result, Weather weather) {
                if (isForeground) {
                    if (result.isSuccessful()) {
                        initInfoView();
                        startSpeak();
                    } else {
                        ToastDialog.show(result.message, Toast.LENGTH_SHORT);
                    }
                }
            }

            // A cancelled load is ignored, so the cached view stays on screen.
            @Override
            public void Cancel(Info info) {
            }
        });
    }

    private void initInfoView() {
        if (info != null) {
            {
                if (WeatherManager.isLocation(info)) {
                    isLocation.setVisibility(View.VISIBLE);
                } else {
                    isLocation.setVisibility(View.GONE);
                }
                city.setText(info.city_name_cn);
                WeatherManager.setTextMarquee(city);
            }
            // Both branches set the TextClock's 12-hour pattern. With HH it reads 0–23 and the
            // period label is hidden; with hh it reads 1–12 and timeName shows the label for the
            // current time.
            boolean isHour24 = WeatherManager.isHour24();
            {
                Date updateDate = new Date();
                if (isHour24) {
                    timeName.setVisibility(View.GONE);
                    timeLarge.setFormat12Hour("HH:mm");
                } else {
                    timeLarge.setFormat12Hour("hh:mm");
                    timeName.setVisibility(View.VISIBLE);
                    timeName.setText(WeatherManager.getTimeName(updateDate));
                }
            }
            Weather weather = info.weather;
            if (weather != null) {
                // If no forecast is picked, the weather views and speakText keep their earlier
                // content.
                Forecast forecast = weather.getStartForecast(info);
                if (forecast != null) {
                    Date updateDate = info.getUpdateTime();
                    // The lunar date comes from the forecast's day. The time line joins the update
                    // date, the update hour in the chosen format, then lunar month and day, week
                    // and holiday, separated by double spaces.
                    LunarCalendar lunarCalendar = LunarDate.getLunarCalendar(forecast.getDayDate());
                    time.setText(DataConvert.convertToSplitDate(updateDate) + " " + (isHour24 ? DataConvert.convertToHour24(updateDate) : WeatherManager.getTimeName(updateDate) + DataConvert.convertToHour12(updateDate)) + "  " + (lunarCalendar.lunarMonth + lunarCalendar.lunarDay + "  " + lunarCalendar.week + "  " + lunarCalendar.holiday));
                    dayTemp.setText(forecast.high + "°");
                    nightTemp.setText(forecast.low + "°");
                    sunrise.setText(forecast.sunrise);
                    sunset.setText(forecast.sunset);
                    DayInfo dayInfo = forecast.day;
                    dayWeather.setText(dayInfo.wthr);
                    Glide.with(this).load(WeatherManager.getWeatherIcon(1, dayInfo.type)).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(dayIcon);
                    // A specific wind-direction text is replaced before display and speech. The
                    // change is written into the forecast's DayInfo, so it stays in info.
                    if (dayInfo.wd.equals("无持续风向")) {
                        dayInfo.wd = "微风";
                    }
                    dayWd.setText(dayInfo.wd);
                    dayWp.setText(dayInfo.wp);
                    // Builds the spoken summary alongside the views: day weather, high temperature
                    // and wind; night weather, low temperature and wind; then pressure, humidity
                    // and, when present, air quality, joined by full-width commas.
                    StringBuilder builder = new StringBuilder();
                    builder.append(MainApplication.getResString(R.string.day)).append(MainApplication.getResString(R.string.weather)).append("：").
                            append(dayInfo.wthr).append("，").append(MainApplication.getResString(R.string.temp)).append("：").append(forecast.high).append("，").append(dayInfo.wd).append(dayInfo.wp);
                    DayInfo nightInfo = forecast.night;
                    nightWeather.setText(nightInfo.wthr);
                    Glide.with(this).load(WeatherManager.getWeatherIcon(2, nightInfo.type)).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(nightIcon);
                    if (nightInfo.wd.equals("无持续风向")) {
                        nightInfo.wd = "微风";
                    }
                    nightWd.setText(nightInfo.wd);
                    nightWp.setText(nightInfo.wp);
                    builder.append("，").append(MainApplication.getResString(R.string.night)).append(MainApplication.getResString(R.string.weather)).append("：").
                            append(nightInfo.wthr).append("，").append(MainApplication.getResString(R.string.temp)).append("：").append(forecast.low).append("，").append(nightInfo.wd).append("，").append(nightInfo.wp);
                    // The screen shows a literal hPa suffix, while speech uses the hpa string
                    // resource.
                    pressure.setText(MainApplication.getResString(R.string.pressure) + " " + forecast.pressure + " hPa");
                    builder.append("，").append(MainApplication.getResString(R.string.pressure)).append("：").append(forecast.pressure).append(MainApplication.getResString(R.string.hpa));
                    shidu.setText(MainApplication.getResString(R.string.shidu) + " " + forecast.humidity);
                    builder.append("，").append(MainApplication.getResString(R.string.shidu)).append("：").append(forecast.humidity);
                    // A null AQI leaves the quality view with its previous text and background,
                    // and it is left out of the summary.
                    if (forecast.aqi != null) {
                        // A single grade code chooses both the label text and the background of
                        // the quality view.
                        int gradeCode = WeatherManager.getAqiGrade(forecast.aqi);
                        String aqiInfo = forecast.aqi + " " + WeatherManager.getAqiGradeText(gradeCode);
                        quality.setText(aqiInfo);
                        quality.setBackgroundResource(WeatherManager.getAqiGradeBackground(gradeCode));
                        builder.append("，").append(MainApplication.getResString(R.string.aqi)).append("：").append(aqiInfo);
                    }
                    speakText = builder.toString();
                }
            }
        }
    }

    private void startAnim() {
        broadcasting.startAnimation(anim);
    }

    private void stopAnim() {
        broadcasting.clearAnimation();
    }

    private void startSpeak() {
        // A tap while speaking stops speech and the animation instead of restarting them.
        if (isSpeaking) {
            isSpeaking = false;
            voiceManager.stopSpeak();
            stopAnim();
        } else if (ConfigManager.isNetWork()) {
            // Without weather data nothing is spoken and no message is shown.
            if (info != null && info.weather != null) {
                Date updateDate = info.getUpdateTime();
                // Here the lunar date comes from the update time, while initInfoView uses the
                // forecast's day date.
                LunarCalendar lunarCalendar = LunarDate.getLunarCalendar(updateDate);
                // The spoken text runs: greeting, app phrase, city name, speakText, update date
                // and hour, lunar month and day, week, holiday, then a closing phrase.
                voiceManager.startSpeak(
                        WeatherManager.getGreet() + "，" +
                                MainApplication.getResString(R.string.app_speech) + "，" +
                                info.city_name_cn + "，" +
                                speakText + "，" +
                                DataConvert.convertToSplitDate(updateDate) + " " +
                                WeatherManager.getSystemHour(updateDate) + "，" +
                                MainApplication.getResString(R.string.lunar_calendar) +
                                lunarCalendar.lunarMonth +
                                lunarCalendar.lunarDay +
                                "," +
                                lunarCalendar.week +
                                "," +
                                lunarCalendar.holiday +
                                "，" +
                                MainApplication.getResString(R.string.speech_end),
                        ConfigManager.getVoicer(),
                        new OnVoiceListener() {
                            // These callbacks keep isSpeaking and the icon animation matching the
                            // voice engine's state.
                            @Override
                            public void onStart() {
                                isSpeaking = true;
                                startAnim();
                            }

                            @Override
                            public void onStop() {
                                isSpeaking = false;
                                stopAnim();
                            }

                            @Override
                            public void onError(String error) {
                                isSpeaking = false;
                                stopAnim();
                                ToastDialog.show(error, Toast.LENGTH_SHORT);
                            }

                            // Reaching the end of the summary closes the alarm screen, while a
                            // stop or an error leaves it open.
                            @Override
                            public void onCompleted() {
                                isSpeaking = false;
                                stopAnim();
                                finish();
                            }
                        });
            }
        } else {
            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Redraws the clock format and the update line on the custom time action or on a system time
     * change. It depends on info being non-null, which holds because it is registered only after
     * info is set.
     */
    class TimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isHour24 = WeatherManager.isHour24();
            Date updateDate = new Date();
            if (isHour24) {
                WeatherAlarmClockActivity.this.timeName.setVisibility(View.GONE);
                WeatherAlarmClockActivity.this.timeLarge.setFormat12Hour("HH:mm");
            } else {
                WeatherAlarmClockActivity.this.timeLarge.setFormat12Hour("hh:mm");
                WeatherAlarmClockActivity.this.timeName.setVisibility(View.VISIBLE);
                WeatherAlarmClockActivity.this.timeName.setText(WeatherManager.getTimeName(updateDate));
            }
            // From here on the line shows info's update time rather than the current time; only
            // the 12-hour period label above uses the current time.
            updateDate = WeatherAlarmClockActivity.this.info.getUpdateTime();
            LunarCalendar lunarCalendar = LunarDate.getLunarCalendar(updateDate);
            WeatherAlarmClockActivity.this.time.setText(DataConvert.convertToSplitDate(updateDate) + " " +
                    (isHour24 ? DataConvert.convertToHour24(updateDate) : WeatherManager.getTimeName(updateDate) + DataConvert.convertToHour12(updateDate)) + "  " +
                    (lunarCalendar.lunarMonth + lunarCalendar.lunarDay + "  " + lunarCalendar.week + "  " + lunarCalendar.holiday));
        }
    }

}
