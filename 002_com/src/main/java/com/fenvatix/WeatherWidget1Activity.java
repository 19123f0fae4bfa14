/*
 * Previews a home-screen weather widget from the current weather data and lets the user choose its
 * background and text colors, then stores them per widget id and sends a configure broadcast.
 * initView binds the views and button handlers, and initData fills the preview and seeds the color
 * pickers from saved settings. The pickers drive updateBgColor and updateTextColor, which read
 * state that initData leaves in fields: the day and weather types, the rain flag and the last
 * dark/light result. A TimeReceiver, registered only when weather data exists, rewrites the time
 * label, and destroyView unregisters it.
 */
package com.fenvatix;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.colorpicker.ColorPickerView;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.view.extend.ExtendColorPickerView;
import com.fenvatix.widget.WeatherWidget1;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.NavigationBar;
import com.gyf.immersionbar.OnNavigationBarChangedListener;
import com.umeng.message.PushAgent;

import java.util.Date;

public class WeatherWidget1Activity extends BaseOtherActivity {
    /**
     * Used both to request exemption from battery optimization and, in onResume, to check whether
     * that exemption is already granted.
     */
    private final UrlHandler urlHandler = new UrlHandler();
    private ImageView bg;
    private TextView time;
    private TextView city;
    private TextView lunar;
    private TextView week;
    private ImageView icon;
    private TextView weather;
    private TextView weatherDay;
    private TextView temp;
    private ImageView radarIcon;
    private TextView radar;
    private ImageView locationIcon;
    private ImageView settingIcon;
    private ImageView refreshIcon;
    private ExtendColorPickerView bgColorPicker;
    private ExtendColorPickerView textColorPicker;
    private RadioGroup apply;
    private PushAgent pushAgent;
    private Button ignoreBattery;
    private Button openNotificationShow;
    private View top;
    private View bottom;

    private Drawable locationDrawable;
    private Drawable settingDrawable;
    private Drawable refreshDrawable;

    private TimeReceiver timeReceiver;
    private Info info;
    private boolean isLocation;
    /**
     * Stays -1 when the launching intent carries no "id" extra, and -1 is then used as the key for
     * the ConfigManager color reads and writes.
     */
    private int id = -1;
    /**
     * These four stay null until data is known: dayType and weatherType are set only when weather
     * exists, and isHasRain only when the radar row is shown. isDark is null until the first
     * updateBgColor, which forces that first call to load the icons.
     */
    private Integer dayType;
    private Integer weatherType;
    private Boolean isHasRain;
    private Boolean isDark;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_weather_widget1);

        top = findViewById(R.id.content_top);
        bottom = findViewById(R.id.content_bottom);
        bg = findViewById(R.id.bg);

        time = findViewById(R.id.time);
        city = findViewById(R.id.city);
        lunar = findViewById(R.id.lunar);
        week = findViewById(R.id.week);

        icon = findViewById(R.id.icon);
        weather = findViewById(R.id.weather);
        weatherDay = findViewById(R.id.weather_day);
        temp = findViewById(R.id.temp);

        radarIcon = findViewById(R.id.radar_icon);
        radar = findViewById(R.id.radar);

        locationIcon = findViewById(R.id.is_location);
        settingIcon = findViewById(R.id.setting);
        refreshIcon = findViewById(R.id.refresh);

        // Saving reads both picker colors. With the "apply_self" option checked, only this widget
        // id is saved; otherwise every placed WeatherWidget1 instance gets the same colors. The
        // activity closes in every case.
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int bgColor = bgColorPicker.getColor();
                int textColor = textColorPicker.getColor();
                int checkedRadioButtonId = apply.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.apply_self) {
                    ConfigManager.setWidgetBgColor(id, bgColor);
                    ConfigManager.setWidgetTextColor(id, textColor);
                    WeatherWidget1.sendConfigureBroadcast(getApplicationContext(), new int[]{id});
                } else {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WeatherWidget1Activity.this);
                    int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(WeatherWidget1Activity.this, WeatherWidget1.class));
                    // When no widget of this provider is placed, the colors still go to the
                    // current id so the choice is not dropped.
                    if (ids == null || ids.length == 0) {
                        ConfigManager.setWidgetBgColor(id, bgColor);
                        ConfigManager.setWidgetTextColor(id, textColor);
                        WeatherWidget1.sendConfigureBroadcast(getApplicationContext(), new int[]{id});
                    } else {
                        // The loop variable shadows the id field, so each placed widget id is
                        // written, not the current one.
                        for (int id : ids) {
                            ConfigManager.setWidgetBgColor(id, bgColor);
                            ConfigManager.setWidgetTextColor(id, textColor);
                        }
                        WeatherWidget1.sendConfigureBroadcast(getApplicationContext(), ids);
                    }
                }
                finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These are looked up after the click handlers are set, which is fine because the handlers
        // read them only when clicked.
        apply = findViewById(R.id.apply);
        bgColorPicker = findViewById(R.id.bg_color);
        textColorPicker = findViewById(R.id.text_color);

        ignoreBattery = findViewById(R.id.ignore_battery);
        ignoreBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.ignoreBatteryOptimization(WeatherWidget1Activity.this);
            }
        });

        openNotificationShow = findViewById(R.id.open_notification_show);
        openNotificationShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pushAgent is assigned in initData, not here.
                pushAgent.openNotificationSettings();
            }
        });
    }

    @Override
    protected void initData() {
        // Makes both system bars transparent, pads the top view under the status bar, and re-sizes
        // the bottom spacer whenever the navigation bar changes.
        ImmersionBar.with(this).keyboardEnable(true).transparentStatusBar().transparentNavigationBar()
                .statusBarView(top)
                .addOnNavigationBarChangedListener(new OnNavigationBarChangedListener() {
                    @Override
                    public void onNavigationBarChanged(NavigationBar navigationBar) {
                        calNavigationBar();
                    }
                })
                .init();
        // Sizes the spacer once now, since the listener fires only on later changes.
        calNavigationBar();

        pushAgent = PushAgent.getInstance(this);
        id = getIntent().getIntExtra("id", -1);
        // The saved colors are set before the listeners are attached, so seeding does not trigger
        // updates; the explicit calls at the end of initData do the first render.
        bgColorPicker.setColor(ConfigManager.getWidgetBgColor(id), false);
        bgColorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor, ColorPickerView.ColorChangedType type) {
                updateBgColor();
            }
        });
        textColorPicker.setColor(ConfigManager.getWidgetTextColor(id), false);
        textColorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor, ColorPickerView.ColorChangedType type) {
                updateTextColor();
            }
        });

        // With no current info, only the colors are applied and the labels keep their layout
        // defaults.
        info = WeatherManager.getCurrentInfo();
        if (info != null) {
            isLocation = WeatherManager.isLocation(info);
            locationIcon.setVisibility(isLocation ? View.VISIBLE : View.GONE);
            city.setText(info.city_name_cn);
            Weather weather = info.weather;
            if (weather != null) {
                dayType = weather.getDayType();
                weatherType = weather.observe.type;

                // The receiver is created only inside this branch, which is why destroyView checks
                // it for null.
                timeReceiver = new TimeReceiver();
                IntentFilter intentFilter = new IntentFilter();
                // Listens for the app's own time action as well as system clock changes.
                intentFilter.addAction("com.fenvatix.widget.time.action");
                intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
                registerReceiver(timeReceiver, intentFilter);
                Date date = info.getUpdateTime();
                // The label is the month and day of the data's update time, a space, then its hour
                // as WeatherManager formats it.
                time.setText(DataConvert.convertToMonthDay(date) + " " + WeatherManager.getSystemHour(date));
                LunarCalendar calendar = LunarDate.getLunarCalendar(date);
                lunar.setText(calendar.lunarMonth + calendar.lunarDay);
                week.setText(calendar.week);

                this.weather.setText(WeatherManager.getWeatherText(weather.observe.type));
                // Builds the current temperature with a degree sign, adding the forecast's day
                // range in full-width parentheses when a start forecast exists; for example 25 and
                // a range X give "25°（X）".
                StringBuilder weatherAndTempBuilder = new StringBuilder();
                weatherAndTempBuilder.append(weather.observe.temp).append("°");
                Forecast forecast = weather.getStartForecast(info);
                if (forecast != null) {
                    weatherDay.setText(WeatherManager.getDayWeather(forecast));
                    weatherAndTempBuilder.append("（").append(WeatherManager.getDayTemp(forecast)).append("）");
                }
                temp.setText(weatherAndTempBuilder.toString());
                // The AQI badge stays hidden unless the data has a value; its grade picks both the
                // short text and the background.
                if (weather.evn != null && weather.evn.aqi != null) {
                    TextView aqiText = findViewById(R.id.aqi);
                    aqiText.setVisibility(View.VISIBLE);

                    int grade = WeatherManager.getAqiGrade(weather.evn.aqi);
                    aqiText.setText(weather.evn.aqi + " " + WeatherManager.getAqiGradeShortText(grade));
                    aqiText.setBackgroundResource(WeatherManager.getAqiGradeBackground(grade));
                }
                // The radar row appears only when radar data exists and AppManager does not shield
                // it; isHasRain is set only here, so the umbrella icon is loaded only in that
                // case.
                if (weather.radar != null && !AppManager.getInstance().isShieldRadarRect()) {
                    isHasRain = WeatherManager.isHasRain(weather.radar);
                    radar.setVisibility(View.VISIBLE);
                    radar.setText(weather.radar.summary);
                    radarIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        updateBgColor();
        updateTextColor();
    }

    /**
     * Refreshes the time label on the actions registered in initData; it is only registered when
     * info and its weather are non-null.
     */
    class TimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The text comes from the data's stored update time, not the current clock.
            Date date = info.getUpdateTime();
            time.setText(DataConvert.convertToMonthDay(date) + " " + WeatherManager.getSystemHour(date));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both buttons are re-evaluated on every resume, so they turn gray and disabled after the
        // user grants the setting elsewhere and returns.
        if (urlHandler.isIgnoringBatteryOptimizations(this)) {
            ignoreBattery.setBackgroundResource(R.drawable.button_gray_style);
            ignoreBattery.setText(MainApplication.getResString(R.string.ignore_battery_finished));
            ignoreBattery.setEnabled(false);
        } else {
            ignoreBattery.setBackgroundResource(R.drawable.button_green_style);
            ignoreBattery.setText(MainApplication.getResString(R.string.ignore_battery));
            ignoreBattery.setEnabled(true);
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

    @Override
    protected void destroyView() {
        // Skipped when no weather data existed, because the receiver was never registered then.
        if (timeReceiver != null) {
            unregisterReceiver(timeReceiver);
        }
    }

    /**
     * Makes the bottom spacer exactly as tall as the navigation bar so content is not covered by
     * it.
     */
    private void calNavigationBar() {
        ViewGroup.LayoutParams params = bottom.getLayoutParams();
        params.height = ImmersionBar.getNavigationBarHeight(this);
        bottom.setLayoutParams(params);
    }

    private void updateBgColor() {
        int color = bgColorPicker.getColor();
        // mutate gives this copy its own state, so tinting it does not change other uses of the
        // same drawable resource.
        Drawable bgDrawable = AppCompatResources.getDrawable(WeatherWidget1Activity.this, R.drawable.widget_bg).mutate();
        bgDrawable.setTint(bgColorPicker.getColor());
        bg.setImageDrawable(bgDrawable);

        // Icons are only reloaded when the background switches between dark and light
        boolean isDark = ConfigManager.isColorDark(color);
        // On the first call isDark is null and the icons load; afterwards they reload only when
        // the background switches between dark and light.
        if (this.isDark == null || this.isDark != isDark) {
            this.isDark = isDark;
            if (dayType != null && weatherType != null) {
                // A dark background gets the normal weather icon and a light one the black
                // variant; disk caching is off and animation skipped.
                Glide.with(this).load(isDark ? WeatherManager.getWeatherIcon(dayType, weatherType) : WeatherManager.getWeatherBlackIcon(dayType, weatherType)).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);
            }
            if (isHasRain != null) {
                Size size = ConfigManager.getWeatherTipSize(this);
                // Picks one of four umbrella images from dark/light and rain/no rain, sized to
                // ConfigManager's weather tip size.
                Glide.with(this).load(isDark ? (isHasRain ? R.drawable.umbrella : R.drawable.umbrella_na) : (isHasRain ? R.drawable.umbrella_black : R.drawable.umbrella_na_black)).apply(new RequestOptions().dontAnimate().override(size.getWidth(), size.getHeight()).diskCacheStrategy(DiskCacheStrategy.NONE)).into(radarIcon);
            }
        }
    }

    private void updateTextColor() {
        int color = textColorPicker.getColor();
        time.setTextColor(color);
        city.setTextColor(color);
        lunar.setTextColor(color);
        week.setTextColor(color);
        weather.setTextColor(color);
        weatherDay.setTextColor(color);
        temp.setTextColor(color);
        radar.setTextColor(color);

        // The location icon is tinted only when the data is for the located city, since it is
        // hidden otherwise.
        if (isLocation) {
            // Each icon drawable is loaded and mutated once, then only re-tinted on later color
            // changes.
            if (locationDrawable == null) {
                locationDrawable = AppCompatResources.getDrawable(WeatherWidget1Activity.this, R.drawable.islocation).mutate();
            }
            locationDrawable.setTint(color);
            locationIcon.setImageDrawable(locationDrawable);
        }
        if (settingDrawable == null) {
            settingDrawable = AppCompatResources.getDrawable(WeatherWidget1Activity.this, R.drawable.widget_setting).mutate();
        }
        settingDrawable.setTint(color);
        settingIcon.setImageDrawable(settingDrawable);
        if (refreshDrawable == null) {
            refreshDrawable = AppCompatResources.getDrawable(WeatherWidget1Activity.this, R.drawable.widget_refresh).mutate();
        }
        refreshDrawable.setTint(color);
        refreshIcon.setImageDrawable(refreshDrawable);
    }

}
