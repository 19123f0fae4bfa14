/*
 * Configuration screen for the weather list widget: it shows a live preview built from the current
 * weather info, lets the user choose background and text colors, and saves them for one widget or
 * for every widget of this provider. initView binds the views and click handlers, and initData
 * relies on those views being bound when it reads the "id" extra, sets the pickers from stored
 * colors and fills up to five forecast rows. Picker changes call updateBgColor and
 * updateTextColor, which restyle the preview; onResume refreshes the state of the battery and
 * notification buttons. Confirm stores the colors through ConfigManager and sends a configure
 * broadcast to the widget.
 */
package com.fenvatix;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.drawable.Drawable;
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
import com.fenvatix.http.UrlHandler;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.view.extend.ExtendColorPickerView;
import com.fenvatix.widget.WeatherListWidget;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.NavigationBar;
import com.gyf.immersionbar.OnNavigationBarChangedListener;
import com.umeng.message.PushAgent;

import java.util.Date;
import java.util.List;

public class WeatherListWidgetActivity extends BaseOtherActivity {

    private final UrlHandler urlHandler = new UrlHandler();

    private View top;

    private View bottom;

    private ImageView bg;

    private TextView city;

    private TextView time;

    private TextView[] days;

    private ImageView[] icons;

    private TextView[] temps;

    private TextView[] aqis;

    private ImageView locationIcon;

    private ImageView settingIcon;

    private ImageView refreshIcon;

    private ExtendColorPickerView bgColorPicker;

    private ExtendColorPickerView textColorPicker;

    private Button ignoreBattery;

    private Button openNotificationShow;

    private RadioGroup apply;

    /**
     * Weather type of each preview row, filled in initData; rows with no forecast stay null, and
     * updateBgColor stops at the first null.
     */
    private Integer[] weatherTypes;

    /**
     * Widget id from the intent's "id" extra; stays -1 when the extra is missing, and that value
     * is still used as the ConfigManager key.
     */
    private int id = -1;

    /**
     * Whether the current info is a located city; updateTextColor tints the location icon only
     * when this is true.
     */
    private boolean isLocation;

    /**
     * Darkness of the last background color; null until the first updateBgColor call, so the icons
     * load at least once, then used to skip reloads while the darkness stays the same.
     */
    private Boolean isDark;

    private PushAgent pushAgent;

    /**
     * Mutated drawables are created once and reused, so later color changes only retint them.
     */
    private Drawable locationDrawable;

    private Drawable settingDrawable;

    private Drawable refreshDrawable;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_weather_widget_list);

        top = findViewById(R.id.content_top);
        bottom = findViewById(R.id.content_bottom);
        bg = findViewById(R.id.bg);
        city = findViewById(R.id.city);
        time = findViewById(R.id.time);

        // Four parallel id arrays, one entry per row; every row array is sized from dayIds.length
        // (5), so the arrays must stay the same length or the loop below fails.
        int[] dayIds = new int[]{R.id.day, R.id.day1, R.id.day2, R.id.day3, R.id.day4};
        int[] iconIds = new int[]{R.id.icon, R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4};
        int[] tempIds = new int[]{R.id.temp_range, R.id.temp_range1, R.id.temp_range2, R.id.temp_range3, R.id.temp_range4};
        int[] aqiIds = new int[]{R.id.aqi, R.id.aqi1, R.id.aqi2, R.id.aqi3, R.id.aqi4};
        days = new TextView[dayIds.length];
        icons = new ImageView[dayIds.length];
        temps = new TextView[dayIds.length];
        aqis = new TextView[dayIds.length];
        weatherTypes = new Integer[dayIds.length];
        for (int i = 0; i < dayIds.length; i++) {
            days[i] = findViewById(dayIds[i]);
            icons[i] = findViewById(iconIds[i]);
            temps[i] = findViewById(tempIds[i]);
            aqis[i] = findViewById(aqiIds[i]);
        }

        locationIcon = findViewById(R.id.is_location);
        settingIcon = findViewById(R.id.setting);
        refreshIcon = findViewById(R.id.refresh);

        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int bgColor = bgColorPicker.getColor();
                int textColor = textColorPicker.getColor();
                // With "apply to self" only this id gets the colors; otherwise every existing
                // WeatherListWidget id gets them.
                int checkId = apply.getCheckedRadioButtonId();
                if (checkId == R.id.apply_self) {
                    ConfigManager.setWidgetBgColor(id, bgColor);
                    ConfigManager.setWidgetTextColor(id, textColor);
                    WeatherListWidget.sendConfigureBroadcast(WeatherListWidgetActivity.this.getApplicationContext(), new int[]{id});
                } else {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WeatherListWidgetActivity.this);
                    ComponentName componentName = new ComponentName(WeatherListWidgetActivity.this, WeatherListWidget.class);
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
                    // When no instance of the widget exists, the colors fall back to being stored
                    // under this activity's id alone.
                    if (appWidgetIds == null || appWidgetIds.length == 0) {
                        ConfigManager.setWidgetBgColor(id, bgColor);
                        ConfigManager.setWidgetTextColor(id, textColor);
                        WeatherListWidget.sendConfigureBroadcast(WeatherListWidgetActivity.this.getApplicationContext(), new int[]{id});
                    } else {
                        for (int i : appWidgetIds) {
                            ConfigManager.setWidgetBgColor(i, bgColor);
                            ConfigManager.setWidgetTextColor(i, textColor);
                        }
                        WeatherListWidget.sendConfigureBroadcast(WeatherListWidgetActivity.this.getApplicationContext(), appWidgetIds);
                    }
                }
                // The screen closes only after the colors are saved and the broadcast is sent.
                WeatherListWidgetActivity.this.finish();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherListWidgetActivity.this.finish();
            }
        });

        apply = findViewById(R.id.apply);
        bgColorPicker = findViewById(R.id.bg_color);
        textColorPicker = findViewById(R.id.text_color);

        ignoreBattery = findViewById(R.id.ignore_battery);
        ignoreBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.ignoreBatteryOptimization(WeatherListWidgetActivity.this);
            }
        });

        openNotificationShow = findViewById(R.id.open_notification_show);
        openNotificationShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushAgent.openNotificationSettings();
            }
        });
    }

    @Override
    protected void initData() {
        // Makes both system bars transparent and pads the top view by the status bar; the listener
        // resizes the bottom spacer whenever the navigation bar changes.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarView(top)
                .addOnNavigationBarChangedListener(new OnNavigationBarChangedListener() {
                    @Override
                    public void onNavigationBarChanged(NavigationBar navigationBar) {
                        calNavigationBar();
                    }
                }).init();
        // Sized once directly as well, so the spacer is correct before any change event arrives.
        calNavigationBar();
        pushAgent = PushAgent.getInstance(this);

        id = getIntent().getIntExtra("id", -1);

        // Pickers start from the colors stored for this id; the preview itself is styled by the
        // two update calls at the end of initData.
        bgColorPicker.setColor(ConfigManager.getWidgetBgColor(id), false);
        bgColorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, ColorPickerView.ColorChangedType type) {
                updateBgColor();
            }
        });

        textColorPicker.setColor(ConfigManager.getWidgetTextColor(id), false);
        textColorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, ColorPickerView.ColorChangedType type) {
                updateTextColor();
            }
        });

        // With no current info the preview keeps its layout defaults, but the colors are still
        // applied below.
        Info info = WeatherManager.getCurrentInfo();
        if (info != null) {
            isLocation = WeatherManager.isLocation(info);
            locationIcon.setVisibility(isLocation ? View.VISIBLE : View.GONE);

            city.setText(info.city_name_cn);
            Weather weather = info.weather;
            if (weather != null) {
                Date updateTime = info.getUpdateTime();
                time.setText(DataConvert.convertToMonthDay(updateTime) + " " + WeatherManager.getSystemHour(updateTime));

                List<Forecast> forecast15 = weather.forecast15;
                if (forecast15 != null && !forecast15.isEmpty()) {
                    int todayIndex = weather.getTodayForecastIndex();
                    // Starts at today's forecast; if today is not found, it shows the last five
                    // days instead, e.g. 15 forecasts start at index 10, while 3 forecasts start
                    // at max(-2, 0) = 0.
                    int indexStart = todayIndex == -1 ? Math.max(forecast15.size() - days.length, 0) : todayIndex;

                    // Whether any shown day has an AQI value: missing ones then keep their space
                    boolean hasAqi = false;
                    // j counts rows, so the scan looks only at the same five forecasts that are
                    // displayed.
                    int j = 0;
                    for (int i = indexStart; i < forecast15.size(); i++) {
                        if (j >= days.length) break;
                        if (forecast15.get(i).aqi != null) {
                            hasAqi = true;
                            break;
                        }
                        j++;
                    }

                    // Fills rows in order until the forecasts or the rows run out; any unused rows
                    // keep their layout text and a null weather type.
                    int i = indexStart;
                    int j0 = 0;
                    while (i < forecast15.size() && j0 < days.length) {
                        Forecast forecast = forecast15.get(i);

                        weatherTypes[j0] = forecast.day.type;

                        // When todayIndex is -1 this never matches, so every row is labelled with
                        // a month-day date.
                        if (i == todayIndex) {
                            days[j0].setText(MainApplication.getResString(R.string.today));
                        } else {
                            days[j0].setText(DataConvert.convertToMonthDay(forecast.getDayDate()));
                        }
                        temps[j0].setText(WeatherManager.getDayTemp(forecast));

                        if (forecast.aqi == null) {
                            aqis[j0].setVisibility(hasAqi ? View.INVISIBLE : View.GONE);
                        } else {
                            aqis[j0].setVisibility(View.VISIBLE);
                            // One grade picks both the short label and the background, so the text
                            // reads like "<aqi> <grade text>".
                            int aqiGrade = WeatherManager.getAqiGrade(forecast.aqi);
                            aqis[j0].setText(String.valueOf(forecast.aqi) + " " + WeatherManager.getAqiGradeShortText(aqiGrade));
                            aqis[j0].setBackgroundResource(WeatherManager.getAqiGradeBackground(aqiGrade));
                        }

                        i++;
                        j0++;
                    }
                }
            }
        }

        // First styling pass: it also sets isDark and loads the row icons, since initData has now
        // recorded the weather types.
        updateBgColor();
        updateTextColor();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so returning from system settings updates the button; once the
        // setting is granted, the button is greyed out and disabled.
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

    /**
     * Gives the bottom spacer the navigation bar's height, so the transparent bar does not cover
     * the content.
     */
    private void calNavigationBar() {
        ViewGroup.LayoutParams params = bottom.getLayoutParams();
        params.height = ImmersionBar.getNavigationBarHeight(WeatherListWidgetActivity.this);
        bottom.setLayoutParams(params);
    }

    private void updateBgColor() {
        int bgColor = bgColorPicker.getColor();
        // mutate() gives this drawable its own state, so the tint does not spread to other uses of
        // widget_bg.
        Drawable dw = AppCompatResources.getDrawable(WeatherListWidgetActivity.this, R.drawable.widget_bg).mutate();
        dw.setTint(bgColorPicker.getColor());
        bg.setImageDrawable(dw);

        boolean isDark = ConfigManager.isColorDark(bgColor);
        // Icons reload only when the darkness changes: a dark background uses the normal icons and
        // a light one uses the black icons.
        if (this.isDark == null || this.isDark != isDark) {
            this.isDark = isDark;
            for (int i = 0; i < weatherTypes.length; i++) {
                Integer weatherType = weatherTypes[i];
                // Rows are filled contiguously from 0, so the first null marks the end of the
                // filled rows.
                if (weatherType == null) return;
                Glide.with(this).load(isDark ? WeatherManager.getWeatherIcon(1, weatherType) : WeatherManager.getWeatherBlackIcon(1, weatherType))
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icons[i]);
            }
        }
    }

    private void updateTextColor() {
        int textColor = textColorPicker.getColor();
        city.setTextColor(textColor);
        time.setTextColor(textColor);

        // AQI labels are left out, so they keep the text color of their grade background.
        for (int i = 0; i < days.length; i++) {
            days[i].setTextColor(textColor);
            temps[i].setTextColor(textColor);
        }

        // The location icon is tinted only for a located city, which matches its visibility set in
        // initData.
        if (isLocation) {
            if (locationDrawable == null) {
                locationDrawable = AppCompatResources.getDrawable(WeatherListWidgetActivity.this, R.drawable.islocation).mutate();
            }
            locationDrawable.setTint(textColor);
            locationIcon.setImageDrawable(locationDrawable);
        }

        if (settingDrawable == null) {
            settingDrawable = AppCompatResources.getDrawable(WeatherListWidgetActivity.this, R.drawable.widget_setting).mutate();
        }
        settingDrawable.setTint(textColor);
        settingIcon.setImageDrawable(settingDrawable);

        if (refreshDrawable == null) {
            refreshDrawable = AppCompatResources.getDrawable(WeatherListWidgetActivity.this, R.drawable.widget_refresh).mutate();
        }
        refreshDrawable.setTint(textColor);
        refreshIcon.setImageDrawable(refreshDrawable);
    }
}
