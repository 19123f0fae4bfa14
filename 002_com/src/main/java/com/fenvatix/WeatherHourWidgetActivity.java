/*
 * Configuration screen for the hourly weather widget. It shows a live preview built from the
 * current city's cached forecast, lets the user pick background and text colors, then saves them
 * per widget id and broadcasts an update. initData reads the views and pickers that initView
 * binds, loads the widget id from the intent, seeds both pickers from ConfigManager, fills up to
 * five hourly slots and then paints the preview. Each picker change repaints through updateBgColor
 * or updateTextColor, and updateBgColor reads the weatherTypes that initData stored. onResume
 * refreshes the battery and notification buttons every time the screen comes back.
 */
package com.fenvatix;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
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
import com.fenvatix.info.Hourfc;
import com.fenvatix.info.Info;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.view.extend.ExtendColorPickerView;
import com.fenvatix.widget.WeatherHourWidget;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.NavigationBar;
import com.gyf.immersionbar.OnNavigationBarChangedListener;
import com.umeng.message.PushAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherHourWidgetActivity extends BaseOtherActivity {
    private ImageView bg;
    private View top;
    private View bottom;
    private TextView city;
    private TextView time;
    /**
     * Weather type code for each preview slot, filled in slot order by initData. updateBgColor
     * stops at the first null, so slots beyond the available forecast get no icon.
     */
    private Integer[] weatherTypes;
    private ImageView[] icons;
    private TextView[] temps;
    private TextView[] hours;
    private TextView[] aqis;
    private boolean isLocation;
    private ImageView locationIcon;
    private ExtendColorPickerView bgColorPicker;
    private ExtendColorPickerView textColorPicker;
    private ImageView settingIcon;
    private ImageView refreshIcon;
    private Drawable locationDrawable;
    private Drawable settingDrawable;
    private Drawable refreshDrawable;
    private Button ignoreBattery;
    private Button openNotificationShow;
    private final UrlHandler urlHandler = new UrlHandler();
    /**
     * Replaced by the "id" intent extra in initData. If the extra is missing it stays -1, and
     * colors are read and saved under -1.
     */
    private int id = -1;
    private RadioGroup apply;
    /**
     * Boxed so that null means no icons have been loaded yet. updateBgColor reloads icons only
     * when this is null or when the darkness of the background flips.
     */
    private Boolean isDark;
    /**
     * Assigned in initData. The notification button and onResume both call it, so they rely on
     * initData having run first.
     */
    private PushAgent pushAgent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_weather_widget_hour);
        top = findViewById(R.id.content_top);
        bottom = findViewById(R.id.content_bottom);
        bg = findViewById(R.id.bg);
        city = findViewById(R.id.city);
        time = findViewById(R.id.time);
        // Index 0 of each id array is the first slot. Every array must hold five ids to match the
        // five-element view arrays and the loop bound below.
        int[] hoursItem = {R.id.hour,
                R.id.hour1, R.id.hour2, R.id.hour3, R.id.hour4};
        int[] icons = {R.id.icon,
                R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4};
        int[] temps = {R.id.temp,
                R.id.temp1, R.id.temp2, R.id.temp3, R.id.temp4};
        int[] aqis = {R.id.aqi,
                R.id.aqi1, R.id.aqi2, R.id.aqi3, R.id.aqi4};
        this.hours = new TextView[5];
        this.icons = new ImageView[5];
        this.temps = new TextView[5];
        this.aqis = new TextView[5];
        this.weatherTypes = new Integer[5];
        for (int i = 0; i < 5; i++) {
            this.hours[i] = findViewById(hoursItem[i]);
            this.icons[i] = findViewById(icons[i]);
            this.temps[i] = findViewById(temps[i]);
            this.aqis[i] = findViewById(aqis[i]);
        }
        locationIcon = findViewById(R.id.is_location);
        settingIcon = findViewById(R.id.setting);
        refreshIcon = findViewById(R.id.refresh);
        // "Apply to this widget" saves colors under this id only. Otherwise the same colors go to
        // every placed WeatherHourWidget, and the broadcast lists the ids that were written so
        // those widgets redraw.
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int bgColor = bgColorPicker.getColor();
                int textColor = textColorPicker.getColor();
                int checkedRadioButtonId = apply.getCheckedRadioButtonId();
                if(checkedRadioButtonId == R.id.apply_self){
                    ConfigManager.setWidgetBgColor(id, bgColor);
                    ConfigManager.setWidgetTextColor(id, textColor);
                    WeatherHourWidget.sendConfigureBroadcast(getApplicationContext(), new int[]{id});
                }else{
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WeatherHourWidgetActivity.this);
                    ComponentName appWidget = new ComponentName(WeatherHourWidgetActivity.this, WeatherHourWidget.class);
                    int[] ids = appWidgetManager.getAppWidgetIds(appWidget);
                    // With no placed widgets reported, it falls back to saving under this screen's
                    // own id, so the choice is not lost.
                    if(ids == null || ids.length == 0){
                        ConfigManager.setWidgetBgColor(id, bgColor);
                        ConfigManager.setWidgetTextColor(id, textColor);
                        WeatherHourWidget.sendConfigureBroadcast(getApplicationContext(), new int[]{id});
                    }else{
                        for (int item : ids) {
                            ConfigManager.setWidgetBgColor(item, bgColor);
                            ConfigManager.setWidgetTextColor(item, textColor);
                        }
                        WeatherHourWidget.sendConfigureBroadcast(getApplicationContext(), ids);
                    }
                }
                finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        // These fields are assigned after the listeners above, which is fine because the listeners
        // only read them when clicked.
        apply = findViewById(R.id.apply);
        bgColorPicker = findViewById(R.id.bg_color);
        textColorPicker = findViewById(R.id.text_color);
        ignoreBattery = findViewById(R.id.ignore_battery);
        ignoreBattery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                urlHandler.ignoreBatteryOptimization(WeatherHourWidgetActivity.this);

            }
        });
        openNotificationShow = findViewById(R.id.open_notification_show);
        openNotificationShow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pushAgent.openNotificationSettings();
            }
        });
    }

    @Override
    protected void initData() {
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
                })
                .init();
        calNavigationBar();
        pushAgent = PushAgent.getInstance(this);
        Intent intent = getIntent();
        id = intent.getIntExtra("id", -1);
        // Both pickers start from the colors saved for this id. The preview itself is painted by
        // the explicit update calls at the end of this method.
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
        // Without current info the forecast slots stay empty, but colors are still applied below.
        Info currentInfo = WeatherManager.getCurrentInfo();
        if (currentInfo != null) {
            isLocation = WeatherManager.isLocation(currentInfo);
            locationIcon.setVisibility(isLocation ? View.VISIBLE : View.GONE);
            city.setText(currentInfo.city_name_cn);
            Weather weather = currentInfo.weather;
            if (weather != null) {
                Date updateTime = currentInfo.getUpdateTime();
                time.setText(DataConvert.convertToMonthDay(updateTime) + " " +
                        WeatherManager.getSystemHour(updateTime));
                List<Hourfc> hourlist = weather.hourfc;
                if(hourlist != null && !hourlist.isEmpty()) {
                    // The default start is the last five entries, or 0 if there are fewer. For 24
                    // entries that gives start 19.
                    int start = Math.max(0, hourlist.size() - hours.length);
                    Calendar now = Calendar.getInstance();
                    // The first entry whose year, month, day and hour match now replaces the
                    // default. For example, at 14:30 with a list beginning at 09:00, index 5
                    // (14:00) becomes start.
                    for (int i = 0; i < hourlist.size(); i++) {
                        Calendar hour = Calendar.getInstance();
                        hour.setTime(hourlist.get(i).getHourDate());
                        if (now.get(Calendar.YEAR) == hour.get(Calendar.YEAR)
                                && now.get(Calendar.MONTH) == hour.get(Calendar.MONTH)
                                && now.get(Calendar.DAY_OF_MONTH) == hour.get(Calendar.DAY_OF_MONTH)
                                && now.get(Calendar.HOUR_OF_DAY) == hour.get(Calendar.HOUR_OF_DAY)) {
                            start = i;
                            break;
                        }
                    }
                    // Only the up to five entries that will be shown are scanned. If any of them
                    // has an AQI, slots without one become INVISIBLE so the row stays aligned;
                    // otherwise those labels are GONE.
                    boolean existAqi = false;
                    for(int i = start, j = 0;i < hourlist.size() && j < this.hours.length;i++,j++){
                        if(hourlist.get(i).aqi != null){
                            existAqi = true;
                            break;
                        }
                    }
                    for (int i = start, j = 0; i < hourlist.size() && j < this.hours.length; i++, j++) {
                        Hourfc hourfc = hourlist.get(i);
                        weatherTypes[j] = hourfc.type;
                        // The first slot is labelled "today" when its date is today, or with its
                        // month and day otherwise. Later slots show the 24-hour time.
                        if (j == 0) {
                            Calendar hour = Calendar.getInstance();
                            hour.setTime(hourfc.getHourDate());
                            if (now.get(Calendar.YEAR) == hour.get(Calendar.YEAR)
                                    && now.get(Calendar.MONTH) == hour.get(Calendar.MONTH)
                                    && now.get(Calendar.DAY_OF_MONTH) == hour.get(Calendar.DAY_OF_MONTH)) {
                                // The date check here ignores the hour, unlike the start search
                                // above.
                                hours[j].setText(MainApplication.getResString(R.string.today));
                            } else {
                                hours[j].setText(DataConvert.convertToMonthDay(hourfc.getHourDate()));
                            }
                        } else {
                            hours[j].setText(DataConvert.convertToHour24(hourfc.getHourDate()));
                        }
                        // The temperature is shown with a degree sign appended.
                        temps[j].setText(hourfc.wthr + "\u00B0");
                        TextView textView = aqis[j];
                        if(hourfc.aqi == null){
                            textView.setVisibility(existAqi ? View.INVISIBLE : View.GONE);
                        }else{
                            textView.setVisibility(View.VISIBLE);
                            // The grade chooses both the short label text and the badge
                            // background.
                            int grade = WeatherManager.getAqiGrade(hourfc.aqi);
                            textView.setText(hourfc.aqi + " " + WeatherManager.getAqiGradeShortText(grade));
                            textView.setBackgroundResource(WeatherManager.getAqiGradeBackground(grade));
                        }
                    }
                }
            }
        }
        // This runs after weatherTypes is filled, so the first updateBgColor call (isDark still
        // null) loads every slot's icon.
        updateBgColor();
        updateTextColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so returning from the system settings updates the button.
        // Once the exemption is granted the button turns gray and is disabled.
        boolean isIgnore = urlHandler.isIgnoringBatteryOptimizations(this);
        if (isIgnore) {
            ignoreBattery.setBackgroundResource(R.drawable.button_gray_style);
            ignoreBattery.setText(MainApplication.getResString(R.string.ignore_battery_finished));
            ignoreBattery.setEnabled(false);
        } else {
            ignoreBattery.setBackgroundResource(R.drawable.button_green_style);
            ignoreBattery.setText(MainApplication.getResString(R.string.ignore_battery));
            ignoreBattery.setEnabled(true);
        }
        // Same pattern for notification permission, read through the push agent set up in
        // initData.
        boolean isNotciationShow = pushAgent.isNotificationEnabled();
        if(isNotciationShow){
            openNotificationShow.setBackgroundResource(R.drawable.button_gray_style);
            openNotificationShow.setText(MainApplication.getResString(R.string.open_notification_show_finished));
            openNotificationShow.setEnabled(false);
        }else{
            openNotificationShow.setBackgroundResource(R.drawable.button_green_style);
            openNotificationShow.setText(MainApplication.getResString(R.string.open_notification_show));
            openNotificationShow.setEnabled(true);
        }
    }

    /**
     * Sizes the bottom spacer to the navigation bar height so the buttons are not hidden behind a
     * transparent navigation bar.
     */
    private void calNavigationBar(){
        ViewGroup.LayoutParams params = bottom.getLayoutParams();
        params.height = ImmersionBar.getNavigationBarHeight(WeatherHourWidgetActivity.this);
        bottom.setLayoutParams(params);
    }

    private void updateBgColor(){
        int color = bgColorPicker.getColor();
        //加载背景图片
        Drawable tempDrawable = AppCompatResources.getDrawable(this, R.drawable.widget_bg).mutate();
        tempDrawable.setTint(color);
        bg.setImageDrawable(tempDrawable);
        // The darkness of the chosen color selects the icon set: getWeatherIcon for dark
        // backgrounds, getWeatherBlackIcon for light ones.
        boolean isDark = ConfigManager.isColorDark(color);
        // Icons reload only on a flip, not on every color tick while the user drags the picker.
        if(this.isDark == null || this.isDark != isDark){
            this.isDark = isDark;
            for(int i =0;i < weatherTypes.length;i++){
                Integer weatherTypeCode = weatherTypes[i];
                if(weatherTypeCode == null){
                    break;
                }
                // Disk caching is turned off and animation is skipped, so a switched icon appears
                // at once.
                Glide.with(this)
                        .load(isDark ? WeatherManager.getWeatherIcon(1, weatherTypeCode) : WeatherManager.getWeatherBlackIcon(1, weatherTypeCode))
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                        )
                        .into(icons[i]);
            }
        }
    }

    /**
     * Only city, time, hour and temperature labels take the text color. AQI labels keep their
     * grade background.
     */
    private void updateTextColor(){
        int textColor = textColorPicker.getColor();
        city.setTextColor(textColor);
        time.setTextColor(textColor);
        for (int i = 0; i < hours.length; i++) {
            hours[i].setTextColor(textColor);
            temps[i].setTextColor(textColor);
        }
        if(isLocation){
            // Each drawable is created and mutated once, then reused with a new tint on each call.
            // The location icon is only tinted when the city is a located one.
            if(locationDrawable == null){
                locationDrawable = AppCompatResources.getDrawable(this, R.drawable.islocation).mutate();
            }
            locationDrawable.setTint(textColor);
            locationIcon.setImageDrawable(locationDrawable);
        }
        if(settingDrawable == null){
            settingDrawable = AppCompatResources.getDrawable(this, R.drawable.widget_setting).mutate();
        }
        settingDrawable.setTint(textColor);
        settingIcon.setImageDrawable(settingDrawable);
        if(refreshDrawable == null){
            refreshDrawable = AppCompatResources.getDrawable(this, R.drawable.widget_refresh).mutate();
        }
        refreshDrawable.setTint(textColor);
        refreshIcon.setImageDrawable(refreshDrawable);
    }
}
