/*
 * Shows the configuration screen for a home-screen weather widget: a live preview built from the
 * current weather info, plus two color pickers whose choices are saved per widget id. initView
 * looks up the views and wires the buttons, and initData needs those views, so it must run after
 * it. initData sets the clock and update-time text, fills in the weather, air quality and radar,
 * seeds the pickers from ConfigManager and registers TimeReceiver. Picker changes go to
 * updateBgColor and updateTextColor, which share the cached dayType, weatherType, isHasRain and
 * isDark fields. On confirm, the colors are written for this id or for every WeatherWidget id, and
 * a configure broadcast is sent before the screen closes.
 */
package com.fenvatix;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextClock;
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
import com.fenvatix.widget.WeatherWidget;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.NavigationBar;
import com.gyf.immersionbar.OnNavigationBarChangedListener;
import com.umeng.message.PushAgent;

import java.util.Date;

public class WeatherWidgetActivity extends BaseOtherActivity {
    /**
     * Used both to request the battery-optimization exemption and to check, in onResume, whether
     * it has been granted.
     */
    private final UrlHandler urlHandler = new UrlHandler();

    /**
     * Stays -1 when the launching intent has no "id" extra, and that value is then used as the
     * ConfigManager key.
     */
    private int id = -1;
    /**
     * Null until the first updateBgColor call, then holds whether the last background counted as
     * dark, so icons are reloaded only when that flips.
     */
    private Boolean isDark;
    /**
     * Set only when info and its weather exist; while null, updateBgColor skips loading the
     * weather icon.
     */
    private Integer dayType;
    private Integer weatherType;
    /**
     * Set only when radar data is shown, so the umbrella icon is loaded only in that case.
     */
    private Boolean isHasRain;

    private Info info;
    /**
     * Decides whether updateTextColor tints and shows the location icon.
     */
    private boolean isLocation;

    private View top;
    private View bottom;
    private ExtendColorPickerView bgColorPicker;
    private ExtendColorPickerView textColorPicker;
    private RadioGroup apply;
    private ImageView bg;
    private TextClock timeLarge;
    private TextView timeName;
    private TextView time;
    private TextView city;
    private TextView lunar;
    private TextView week;
    private ImageView icon;
    private TextView weather;
    private TextView temp;
    private ImageView radarIcon;
    private TextView radar;

    private ImageView locationIcon;
    private ImageView settingIcon;
    private ImageView refreshIcon;

    /**
     * Lazily created mutated copies, kept so that each color change only re-tints them.
     */
    private Drawable locationDrawable;
    private Drawable settingDrawable;
    private Drawable refreshDrawable;

    /**
     * Created and registered only when weather data exists, so it can be null at destroyView.
     */
    private TimeReceiver timeReceiver;
    private PushAgent pushAgent;

    private Button ignoreBattery;
    private Button openNotificationShow;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_weather_widget);

        top = findViewById(R.id.content_top);
        bottom = findViewById(R.id.content_bottom);
        bg = findViewById(R.id.bg);
        timeLarge = findViewById(R.id.time_large);
        timeName = findViewById(R.id.time_name);
        time = findViewById(R.id.time);
        city = findViewById(R.id.city);
        lunar = findViewById(R.id.lunar);
        week = findViewById(R.id.week);
        icon = findViewById(R.id.icon);
        weather = findViewById(R.id.weather);
        temp = findViewById(R.id.temp);
        radarIcon = findViewById(R.id.radar_icon);
        radar = findViewById(R.id.radar);
        locationIcon = findViewById(R.id.is_location);
        settingIcon = findViewById(R.id.setting);
        refreshIcon = findViewById(R.id.refresh);

        // The pickers and radio group are assigned further down this method; the listener reads
        // them only when clicked.
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int bgColor = bgColorPicker.getColor();
                int textColor = textColorPicker.getColor();

                int selectId = apply.getCheckedRadioButtonId();
                // "Apply to self" saves and broadcasts only this widget's id; any other choice
                // targets every placed WeatherWidget.
                if (selectId == R.id.apply_self) {
                    ConfigManager.setWidgetBgColor(id, bgColor);
                    ConfigManager.setWidgetTextColor(id, textColor);
                    WeatherWidget.sendConfigureBroadcast(getApplicationContext(), new int[]{id});
                } else {
                    //应用到所有
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WeatherWidgetActivity.this);
                    ComponentName componentName = new ComponentName(WeatherWidgetActivity.this, WeatherWidget.class);
                    int[] ids = appWidgetManager.getAppWidgetIds(componentName);
                    // With ids {5, 9} both widgets get the colors and one broadcast carries both
                    // ids; an empty or null array falls back to this activity's own id.
                    if (ids != null && ids.length > 0) {
                        for (int id : ids) {
                            ConfigManager.setWidgetBgColor(id, bgColor);
                            ConfigManager.setWidgetTextColor(id, textColor);
                        }
                        WeatherWidget.sendConfigureBroadcast(getApplicationContext(), ids);
                    } else {
                        ConfigManager.setWidgetBgColor(id, bgColor);
                        ConfigManager.setWidgetTextColor(id, textColor);
                        WeatherWidget.sendConfigureBroadcast(getApplicationContext(), new int[]{id});
                    }
                }
                // Closes the screen on confirm without any result code.
                finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Assigned after the click listeners above, which is fine because they are only read
        // later.
        apply = findViewById(R.id.apply);
        bgColorPicker = findViewById(R.id.bg_color);
        textColorPicker = findViewById(R.id.text_color);

        ignoreBattery = findViewById(R.id.ignore_battery);
        ignoreBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.ignoreBatteryOptimization(WeatherWidgetActivity.this);
            }
        });
        openNotificationShow = findViewById(R.id.open_notification_show);
        openNotificationShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on pushAgent, which is assigned in initData.
                pushAgent.openNotificationSettings();
            }
        });
    }

    @Override
    protected void initData() {
        // Makes both system bars transparent, uses the top view as the status-bar spacer, and
        // resizes the bottom spacer whenever the navigation bar changes.
        ImmersionBar
                .with(this)
                .keyboardEnable(true)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarView(top)
                .addOnNavigationBarChangedListener(new OnNavigationBarChangedListener() {
                    @Override
                    public void onNavigationBarChanged(NavigationBar navigationBar) {
                        calNavigationBar();
                    }
                })
                .init();
        // Called once directly so the bottom spacer is sized even if the navigation bar never
        // changes.
        calNavigationBar();

        pushAgent = PushAgent.getInstance(this);

        Intent intent = getIntent();
        id = intent.getIntExtra("id", -1);
        // Seeds the picker from the color stored for this id, before the listener is attached.
        bgColorPicker.setColor(ConfigManager.getWidgetBgColor(id), false);
        bgColorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, ColorPickerView.ColorChangedType colorChangedType) {
                updateBgColor();
            }
        });
        textColorPicker.setColor(ConfigManager.getWidgetTextColor(id), false);
        textColorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, ColorPickerView.ColorChangedType colorChangedType) {
                updateTextColor();
            }
        });

        boolean is24Hour = WeatherManager.isHour24();
        Date now = new Date();
        // Only the 12-hour TextClock format is set, so on a system in 12-hour mode "HH:mm" still
        // shows 24-hour time, and the period name is hidden; in the other case "hh:mm" is paired
        // with a visible period name for the current time.
        if (is24Hour) {
            timeName.setVisibility(View.GONE);
            timeLarge.setFormat12Hour("HH:mm");
        } else {
            timeLarge.setFormat12Hour("hh:mm");
            timeName.setVisibility(View.VISIBLE);
            timeName.setText(WeatherManager.getTimeName(now));
        }

        // When info is null, the preview keeps only the clock, and the colors are still applied
        // below.
        info = WeatherManager.getCurrentInfo();
        if (info != null) {
            isLocation = WeatherManager.isLocation(info);
            locationIcon.setVisibility(isLocation ? View.VISIBLE : View.GONE);

            city.setText(info.city_name_cn);

            Weather weather = info.weather;
            if (weather != null) {
                dayType = weather.getDayType();
                weatherType = weather.observe.type;

                // Listens for the app's custom time action and for system clock changes so that
                // the clock format and update-time text can be rebuilt.
                timeReceiver = new TimeReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.fenvatix.widget.time.action");
                intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
                registerReceiver(timeReceiver, intentFilter);

                // The time label shows when the weather was updated, not the current time:
                // month-day, a space, then either the 24-hour time or the period name followed by
                // the 12-hour time.
                Date date = info.getUpdateTime();
                String updateTextMonthDay = DataConvert.convertToMonthDay(date);
                String updateTextTime;
                if (is24Hour) {
                    updateTextTime = DataConvert.convertToHour24(date);
                } else {
                    String timeName = WeatherManager.getTimeName(date);
                    String time = DataConvert.convertToHour12(date);
                    updateTextTime = timeName + time;
                }
                time.setText(updateTextMonthDay + " " + updateTextTime);

                // The lunar month and day are joined with no separator, and the weekday comes from
                // the same result.
                LunarCalendar lunarCalendar = LunarDate.getLunarCalendar(date);
                lunar.setText(lunarCalendar.lunarMonth + lunarCalendar.lunarDay);
                week.setText(lunarCalendar.week);

                // The observed weather text gets the forecast day weather appended in full-width
                // parentheses only when the two differ; the temperature always gets the forecast
                // day temperature appended whenever a forecast exists, e.g. an observed 21 becomes
                // "21°（…）".
                String weatherText = WeatherManager.getWeatherText(weather.observe.type);
                StringBuilder tempTextBuilder = new StringBuilder();
                tempTextBuilder.append(weather.observe.temp).append("°");
                Forecast forecast = weather.getStartForecast(info);
                if (forecast != null) {
                    String forecastWeatherText = WeatherManager.getDayWeather(forecast);
                    if (!weatherText.equals(forecastWeatherText)) {
                        weatherText += "（" + forecastWeatherText + "）";
                    }
                    tempTextBuilder.append("（").append(WeatherManager.getDayTemp(forecast)).append("）");
                }
                String tempText = tempTextBuilder.toString();
                this.weather.setText(weatherText);
                this.temp.setText(tempText);
                //适配两行文字时候窗口左右一致
                Paint paint = new Paint();
                // Measures both lines with the weather label's text size, so the width is only
                // accurate while the temperature label uses the same size.
                paint.setTextSize(this.weather.getTextSize());
                float textWidth = Math.max(paint.measureText(weatherText), paint.measureText(tempText));
                int iconWidth = getResources().getDimensionPixelSize(R.dimen.icon_size8);
                // Right padding is half the width by which the wider text exceeds the icon: text
                // 300 px with a 96 px icon gives (300 - 96) / 2 = 102 px.
                float argin = (textWidth - iconWidth) / 2.0f;
                findViewById(R.id.icon_layout).setPadding(0, 0, (int) argin, 0);

                // The air-quality badge stays hidden unless an AQI value exists; its grade chooses
                // both the short text and the background.
                if (weather.evn != null && weather.evn.aqi != null) {
                    TextView aqi = findViewById(R.id.aqi);
                    aqi.setVisibility(View.VISIBLE);
                    int grade = WeatherManager.getAqiGrade(weather.evn.aqi);
                    aqi.setText(weather.evn.aqi + " " + WeatherManager.getAqiGradeShortText(grade));
                    aqi.setBackgroundResource(WeatherManager.getAqiGradeBackground(grade));
                }

                // The radar line and umbrella icon are shown only when radar data exists and the
                // app is not set to shield it.
                if (weather.radar != null && !AppManager.getInstance().isShieldRadarRect()) {
                    isHasRain = WeatherManager.isHasRain(weather.radar);
                    radar.setVisibility(View.VISIBLE);
                    radar.setText(weather.radar.summary);
                    radarIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs even without info so the preview always reflects the seeded picker colors; this
        // first call also sets isDark and loads the icons.
        updateBgColor();
        updateTextColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so coming back from the battery or notification
        // settings updates the buttons: a granted state turns the button gray and disables it.
        boolean ignoring = urlHandler.isIgnoringBatteryOptimizations(this);
        if (ignoring) {
            ignoreBattery.setBackgroundResource(R.drawable.button_gray_style);
            ignoreBattery.setText(MainApplication.getResString(R.string.ignore_battery_finished));
            ignoreBattery.setEnabled(false);
        } else {
            ignoreBattery.setBackgroundResource(R.drawable.button_green_style);
            ignoreBattery.setText(MainApplication.getResString(R.string.ignore_battery));
            ignoreBattery.setEnabled(true);
        }

        boolean enable = pushAgent.isNotificationEnabled();
        if (enable) {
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
        // The null check matches the registration, which only happens when weather data existed.
        if (timeReceiver != null) {
            unregisterReceiver(timeReceiver);
        }
    }

    /**
     * 计算导航栏的高度
     */
    private void calNavigationBar() {
        // Makes the bottom spacer exactly as tall as the navigation bar, so content above it
        // clears the bar.
        ViewGroup.LayoutParams layoutParams = bottom.getLayoutParams();
        layoutParams.height = ImmersionBar.getNavigationBarHeight(this);
        bottom.setLayoutParams(layoutParams);
    }

    /**
     * 更新背景色
     */
    private void updateBgColor() {
        int color = bgColorPicker.getColor();

        // mutate gives this drawable its own state, so the tint does not affect other uses of the
        // same resource; a fresh copy is made on each call.
        Drawable bgDrawable = AppCompatResources.getDrawable(this, R.drawable.widget_bg).mutate();
        bgDrawable.setTint(bgColorPicker.getColor());
        bg.setImageDrawable(bgDrawable);

        boolean nowIsDark = ConfigManager.isColorDark(color);
        // The first call always passes because isDark is null; after that, icons reload only when
        // the color moves across the dark/light boundary, not on every drag.
        if (isDark == null || isDark.booleanValue() != nowIsDark) {
            isDark = nowIsDark;
            if (dayType != null && weatherType != null) {
                //初始化/更新图标
                Glide.with(this)
                        .load(nowIsDark ? WeatherManager.getWeatherIcon(dayType.intValue(), weatherType.intValue()) : WeatherManager.getWeatherBlackIcon(dayType.intValue(), weatherType.intValue()))
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icon);
            }
            if (isHasRain != null) {
                // The umbrella icon is sized to ConfigManager's weather-tip size; the rain flag
                // picks umbrella over umbrella_na, and a light background picks the black
                // versions.
                Size size = ConfigManager.getWeatherTipSize(this);
                //初始化/更新天气提示信息图标
                Glide.with(this)
                        .load(nowIsDark ? (isHasRain.booleanValue() ? R.drawable.umbrella : R.drawable.umbrella_na) : (isHasRain.booleanValue() ? R.drawable.umbrella_black : R.drawable.umbrella_na_black))
                        .apply(new RequestOptions().dontAnimate().override(size.getWidth(), size.getHeight()).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(radarIcon);
            }
        }
    }

    /**
     * 更新字体色
     */
    private void updateTextColor() {
        // Applies the chosen text color to every text view in the preview, including hidden ones,
        // so they are already correct if they become visible.
        int color = textColorPicker.getColor();
        timeLarge.setTextColor(color);
        timeName.setTextColor(color);
        time.setTextColor(color);
        city.setTextColor(color);
        lunar.setTextColor(color);
        week.setTextColor(color);
        weather.setTextColor(color);
        temp.setTextColor(color);
        radar.setTextColor(color);

        // The location drawable is only created and tinted for a located city, because the icon is
        // hidden otherwise.
        if (isLocation) {
            if (locationDrawable == null) {
                locationDrawable = AppCompatResources.getDrawable(this, R.drawable.islocation).mutate();
            }
            locationDrawable.setTint(color);
            locationIcon.setImageDrawable(locationDrawable);
        }
        // The setting and refresh icons always exist in the preview, so they are tinted on every
        // call.
        if (settingDrawable == null) {
            settingDrawable = AppCompatResources.getDrawable(this, R.drawable.widget_setting).mutate();
        }
        settingDrawable.setTint(color);
        settingIcon.setImageDrawable(settingDrawable);

        if (refreshDrawable == null) {
            refreshDrawable = AppCompatResources.getDrawable(this, R.drawable.widget_refresh).mutate();
        }
        refreshDrawable.setTint(color);
        refreshIcon.setImageDrawable(refreshDrawable);
    }

    /**
     * Rebuilds the clock format and the update-time label on each broadcast. It reads info with no
     * null check, which relies on being registered only after info and its weather were found
     * non-null.
     */
    class TimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean is24Hour = WeatherManager.isHour24();
            Date now = new Date();
            if (is24Hour) {
                timeName.setVisibility(View.GONE);
                timeLarge.setFormat12Hour("HH:mm");
            } else {
                timeLarge.setFormat12Hour("hh:mm");
                timeName.setVisibility(View.VISIBLE);
                timeName.setText(WeatherManager.getTimeName(now));
            }
            //处理时间
            Date date = info.getUpdateTime();
            // Same formatting as in initData: month-day, a space, then the 24-hour time, or the
            // period name plus the 12-hour time.
            String updateTextMonthDay = DataConvert.convertToMonthDay(date);
            String updateTextTime;
            if (is24Hour) {
                updateTextTime = DataConvert.convertToHour24(date);
            } else {
                String timeName = WeatherManager.getTimeName(date);
                String time = DataConvert.convertToHour12(date);
                updateTextTime = timeName + time;
            }
            time.setText(updateTextMonthDay + " " + updateTextTime);
        }
    }
}
