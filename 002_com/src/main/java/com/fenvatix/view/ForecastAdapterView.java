/*
 * Renders one day's forecast page. The first call to initView inflates item_forecast and fills it
 * from the Forecast and the Weather held by the shared Info: lunar calendar, constellation,
 * temperatures, an hourly chart with computed row labels, AQI, xianhao numbers, moon phase, day
 * and night details, and the index grid. Listeners for chart-tip and index changes go on the
 * OperatorInfo singleton and come off when the activity reaches onDestroy. Two ad managers share
 * one scroll view. show and hide switch them through the isShow flag, and the second ad loads only
 * from the first ad's callback. Before initView has run, clearAd, onNetworkAvailable, show and
 * hide do nothing, because each one checks isInit.
 */
package com.fenvatix.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.ConstellationActivity;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.XianHaoActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.info.DayInfo;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Hourfc;
import com.fenvatix.info.Info;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.MoonPhase;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.constellation.Constellation;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.ExpressAdManager;
import com.fenvatix.model.ad.ExpressAdType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.ExpressAdCacheManager;
import com.fenvatix.model.ad.info.AdInfoManager;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.CircleTextView;
import com.fenvatix.view.extend.ExtendScrollView;
import com.fenvatix.view.model.LabelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor only stores its dependencies and registers lifecycle cleanup. Nothing is
 * inflated until initView, so a page can exist cheaply before it is shown.
 */
public class ForecastAdapterView extends LinearLayout {

    private final FragmentActivity activity;
    private final Info info;
    private final Forecast forecast;
    private final BiddingAdCachedManager expressBiddingAdCachedManager;
    private final ExpressAdCacheManager expressAdCacheManager;
    private final AdInfoManager adInfoManager;
    /**
     * Singleton shared with other pages. Every listener this view adds to it must also be removed,
     * which the lifecycle observer in the constructor does.
     */
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();

    /**
     * Set once, inside initView. The public methods check it so they never touch the ad managers
     * or the indexes field while these are still null.
     */
    private boolean isInit = false;

    /**
     * First ad slot. loadAd starts this one, and only its completion callback starts the second
     * slot.
     */
    private ExpressAdManager expressAdManager;
    private ExpressAdManager expressAdManager1;

    /**
     * The pending layout listener, kept in a field so a repeated initView or a hide can unregister
     * it. Without that, several listeners could each call show later.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * True while ads are visible. It makes show idempotent and limits onNetworkAvailable to pages
     * that are currently shown.
     */
    private boolean isShow = false;

    private LabelView hoursLabel;
    private HourfcView hourfcView;

    /**
     * Stays null unless the hourly window has entries, which is why onDestroy checks it before
     * removing it.
     */
    private OnActionListener onWeatherChartTipListener;

    private IndexesGridView indexes;

    /**
     * Stays null unless the forecast has indexes. onDestroy checks it the same way.
     */
    private OnActionListener onWeatherIndexesListener;

    public ForecastAdapterView(FragmentActivity activity, Info info, Forecast forecast, BiddingAdCachedManager expressBiddingAdCachedManager, ExpressAdCacheManager expressAdCacheManager) {
        super(activity);
        this.activity = activity;
        this.adInfoManager = new AdInfoManager(activity);
        this.info = info;
        this.forecast = forecast;
        this.expressBiddingAdCachedManager = expressBiddingAdCachedManager;
        this.expressAdCacheManager = expressAdCacheManager;
        // The observer is tied to the activity lifecycle, not to this view being attached. Both
        // listeners therefore stay on OperatorInfo until the activity is destroyed, even if the
        // page is detached earlier.
        final Lifecycle lifecycle = activity.getLifecycle();
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                // These null checks matter because each listener is created only in the branch of
                // initView whose data exists.
                if (onWeatherChartTipListener != null) {
                    operatorInfo.removeOnWeatherChartTipListener(onWeatherChartTipListener);
                }
                if (onWeatherIndexesListener != null) {
                    operatorInfo.removeOnWeatherIndexesListener(onWeatherIndexesListener);
                }
            }
        });
    }

    /**
     * Inflates and binds content only on the first call; later calls only re-arm the ad display.
     * With loadAdWhenLaidOut false, the content is built but ads wait for a later call that passes
     * true.
     */
    public void initView(boolean loadAdWhenLaidOut) {
        if (!isInit) {
            isInit = true;

            // Inflated with a null root, so the layout's own root params are not applied. addView
            // gives it explicit MATCH_PARENT params instead.
            final View view = LayoutInflater.from(activity).inflate(R.layout.item_forecast, null);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            ImageView dayIcon = view.findViewById(R.id.item_forecast_day_icon);
            TextView dayTemp = view.findViewById(R.id.item_forecast_day_temp);
            TextView dayWeather = view.findViewById(R.id.item_forecast_day_weather);
            TextView dayWd = view.findViewById(R.id.item_forecast_day_wd);
            TextView dayWp = view.findViewById(R.id.item_forecast_day_wp);
            ImageView nightIcon = view.findViewById(R.id.item_forecast_night_icon);
            TextView nightTemp = view.findViewById(R.id.item_forecast_night_temp);
            TextView nightWeather = view.findViewById(R.id.item_forecast_night_weather);
            TextView nightWd = view.findViewById(R.id.item_forecast_night_wd);
            TextView nightWp = view.findViewById(R.id.item_forecast_night_wp);
            TextView rain = view.findViewById(R.id.item_forecast_rain);
            TextView shidu = view.findViewById(R.id.item_forecast_shidu);
            TextView pressure = view.findViewById(R.id.item_forecast_pressure);
            TextView visibility = view.findViewById(R.id.item_forecast_visibility);
            TextView cloudrate = view.findViewById(R.id.item_forecast_cloudrate);
            TextView dswrf = view.findViewById(R.id.item_forecast_dswrf);
            TextView sunrise = view.findViewById(R.id.item_forecast_sunrise);
            TextView sunset = view.findViewById(R.id.item_forecast_sunset);
            LinearLayout hourLayout = view.findViewById(R.id.item_forecast_hour_layout);
            hoursLabel = view.findViewById(R.id.item_forecast_hours_label);
            hourfcView = view.findViewById(R.id.item_forecast_hours);
            RelativeLayout aqiLayout = view.findViewById(R.id.item_forecast_aqi_layout);
            TextView quality = view.findViewById(R.id.item_forecast_quality);
            TextView pm25 = view.findViewById(R.id.item_forecast_pm25);
            RelativeLayout xianhaoLayout = view.findViewById(R.id.item_forecast_xianhao_layout);
            LinearLayout xianhaos = view.findViewById(R.id.item_forecast_xianhaos);
            LinearLayout moonphase = view.findViewById(R.id.item_forecast_moonphase_layout);
            ImageView moonIcon = view.findViewById(R.id.item_forecast_moon_icon);
            TextView moonName = view.findViewById(R.id.item_forecast_moon_name);
            TextView moonRise = view.findViewById(R.id.item_forecast_moon_rise);
            TextView moonFall = view.findViewById(R.id.item_forecast_moon_fall);
            TextView moonNotice = view.findViewById(R.id.item_forecast_moon_notice);
            TextView clothesSummary = view.findViewById(R.id.item_forecast_clothes_summary);
            View clothesLine = view.findViewById(R.id.item_forecast_clothes_line);
            indexes = view.findViewById(R.id.item_forecast_indexes);
            LinearLayout calendar = view.findViewById(R.id.item_forecast_calendar);
            TextView lunar = view.findViewById(R.id.item_forecast_lunar_calendar);
            TextView year = view.findViewById(R.id.item_forecast_year_tip);
            TextView week = view.findViewById(R.id.item_forecast_week);
            TextView holiday = view.findViewById(R.id.item_forecast_holiday);
            LinearLayout constellationLayout = view.findViewById(R.id.item_forecast_constellation_layout);
            ImageView constellationIcon = view.findViewById(R.id.item_forecast_constellation_icon);
            TextView constellationText = view.findViewById(R.id.item_forecast_constellation);
            TextView suit = view.findViewById(R.id.item_forecast_suit);
            TextView avoid = view.findViewById(R.id.item_forecast_avoid);

            // Every calendar row, the constellation and the suit/avoid texts come from this single
            // lunar calendar object, built from the forecast's day date.
            LunarCalendar lunarCalendar = LunarDate.getLunarCalendar(forecast.getDayDate());
            lunar.setText(lunarCalendar.lunarMonth + lunarCalendar.lunarDay);
            year.setText(lunarCalendar.ganZhi + "(" + lunarCalendar.zodiac + ")年");
            week.setText(lunarCalendar.week);
            holiday.setText(lunarCalendar.holiday);
            // One configured size sets the minimum height of the lunar and week rows and the
            // decode size of the constellation icon.
            Size indexesSize = ConfigManager.getIndexesSize(activity);
            lunar.setMinHeight(indexesSize.getHeight());
            week.setMinHeight(indexesSize.getHeight());
            // dontAnimate skips the transition, override decodes at the configured pixel size, and
            // DiskCacheStrategy.NONE keeps the icon out of Glide's disk cache.
            Glide.with(activity).load(WeatherManager.getConstellationIcon(lunarCalendar.constellation.name)).apply(new RequestOptions().dontAnimate().override(indexesSize.getWidth(), indexesSize.getHeight()).diskCacheStrategy(DiskCacheStrategy.NONE)).into(constellationIcon);
            constellationText.setText(lunarCalendar.constellation.name);
            // The constellation is stored as the view tag, and the click handler casts it back.
            // Any other tag set on this layout would break that cast.
            constellationLayout.setTag(lunarCalendar.constellation);
            constellationLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ConstellationActivity.class);
                    intent.putExtra("constellation", (Constellation) v.getTag());
                    // FLAG_ACTIVITY_NEW_TASK is added even though the context is an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            // A blank suit or avoid value shows a fixed placeholder text instead of an empty
            // field.
            suit.setText(Validation.isBlank(lunarCalendar.suit) ? "无" : lunarCalendar.suit);
            avoid.setText(Validation.isBlank(lunarCalendar.avoid) ? "无" : lunarCalendar.avoid);

            // The tag holds the converted date string, and the click handler reads it back with
            // toString before passing it to openLunar.
            calendar.setTag(DataConvert.convertToLunarUrlDate(lunarCalendar.date));
            calendar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adInfoManager.openLunar(v.getTag().toString());
                }
            });

            // The clothing text uses the midpoint of high and low. With integer fields, a high of
            // 30 and a low of 21 give 51 / 2 = 25, because the division truncates.
            clothesSummary.setText(MainApplication.getResString(R.string.suit_clothes) + WeatherManager.getChuanYiDes((forecast.high + forecast.low) / 2));

            dayTemp.setText(forecast.high + "°");
            nightTemp.setText(forecast.low + "°");
            sunrise.setText(forecast.sunrise);
            sunset.setText(forecast.sunset);

            // The hourly, xianhao and moon-phase lists belong to the whole Info. Each Forecast
            // selects its own entry through its own index field.
            Weather weather = this.info.weather;
            //hour
            if (weather.hourfc == null || forecast.hourIndex < 0 || forecast.hourIndex >= weather.hourfc.size()) {
                // Hidden when the hourly list is null or hourIndex falls outside it, so get() is
                // never called with a bad index.
                hourLayout.setVisibility(GONE);
            } else {
                hourLayout.setVisibility(VISIBLE);

                List<Hourfc> hours = new ArrayList<>();
                // Takes a window of at most 24 entries starting at hourIndex. With 30 entries and
                // hourIndex 20, end = min(44, 30) = 30, giving 10 hours.
                int end = Math.min(forecast.hourIndex + 24, weather.hourfc.size());
                for (int i = forecast.hourIndex; i < end; i++) {
                    hours.add(weather.hourfc.get(i));
                }

                if (!hours.isEmpty()) {
                    // Reads the config each time it fires, so changing the chart-tip setting shows
                    // or hides the label column and redraws the chart.
                    onWeatherChartTipListener = new OnActionListener() {
                        @Override
                        public void onAction() {
                            hoursLabel.setVisibility(ConfigManager.getWeatherChartTip() ? VISIBLE : GONE);
                            hourfcView.updateView();
                        }
                    };
                    this.operatorInfo.addOnWeatherChartTipListener(onWeatherChartTipListener);
                    // Applied once here so the initial visibility matches the config without
                    // waiting for a change notification.
                    hoursLabel.setVisibility(ConfigManager.getWeatherChartTip() ? VISIBLE : GONE);

                    // Builds one label per chart row. top accumulates the vertical offset in
                    // pixels, and each label's centerY is top plus half its height. The order of
                    // the blocks below fixes the order of the rows.
                    List<LabelItem> labels = new ArrayList<>();
                    Resources resources = activity.getResources();
                    int padding1 = resources.getDimensionPixelSize(R.dimen.padding1);
                    int padding3 = resources.getDimensionPixelSize(R.dimen.padding3);
                    int padding8 = resources.getDimensionPixelSize(R.dimen.padding8);
                    int padding9 = resources.getDimensionPixelSize(R.dimen.padding9);
                    int iconSize4 = resources.getDimensionPixelSize(R.dimen.icon_size4);
                    int lineSize3 = resources.getDimensionPixelSize(R.dimen.line_size3);
                    // Integer arithmetic: a lineSize3 of 6 gives 10, and 7 gives 35 / 3 = 11.
                    int textSize33 = lineSize3 * 5 / 3;

                    int top = 0;

                    Paint paint = new Paint();
                    paint.setTextSize(resources.getDimensionPixelSize(R.dimen.font6));
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();

                    // Text height for the font6 size. ascent is negative, so descent minus ascent
                    // is the full line height.
                    int tipHeight = Math.round(fontMetrics.descent - fontMetrics.ascent);
                    LabelItem tip = new LabelItem();
                    tip.label = MainApplication.getResString(R.string.title_time_hour);
                    tip.height = tipHeight;
                    // The first row carries padding9 inside its centerY. With tipHeight 30,
                    // padding1 2 and padding9 10: centerY = 0 + 15 + 10 = 25, and top moves to 30
                    // + 2 + 10 = 42.
                    tip.centerY = top + tip.height / 2f + padding9;
                    labels.add(tip);
                    top += tipHeight + padding1 + padding9;

                    LabelItem top1 = new LabelItem();
                    top1.label = MainApplication.getResString(R.string.weather);
                    // The weather row holds a text line, an icon and padding1 between them.
                    top1.height = tipHeight + iconSize4 + padding1;
                    top1.centerY = top + top1.height / 2f;
                    labels.add(top1);
                    top += top1.height + padding9;

                    LabelItem temp = new LabelItem();
                    temp.label = MainApplication.getResString(R.string.temp);
                    // The temperature row covers the chart height, one text line, two textSize33
                    // bands and two lineSize3 bands, rounded to whole pixels.
                    temp.height = Math.round(resources.getDimensionPixelSize(R.dimen.chart_height1) + fontMetrics.descent - fontMetrics.ascent + textSize33 * 2 + lineSize3 * 2);
                    temp.centerY = top + temp.height / 2f;
                    labels.add(temp);
                    top += temp.height + padding9;

                    // Each optional row is added at most once, and only when some hour in the
                    // window has a non-blank value. break stops at the first match, so a single
                    // non-blank hour is enough.
                    for (Hourfc hourfc : hours) {
                        if (!Validation.isBlank(hourfc.rain)) {
                            LabelItem label = new LabelItem();
                            label.label = MainApplication.getResString(R.string.title_rain) + "mm/h";
                            label.height = tipHeight;
                            label.centerY = top + label.height / 2f;
                            labels.add(label);
                            // Optional rows are separated by padding1, while the fixed rows above
                            // use padding9.
                            top += label.height + padding1;
                            break;
                        }
                    }
                    for (Hourfc hourfc : hours) {
                        if (!Validation.isBlank(hourfc.shidu)) {
                            LabelItem label = new LabelItem();
                            label.label = MainApplication.getResString(R.string.shidu);
                            label.height = tipHeight;
                            label.centerY = top + label.height / 2f;
                            labels.add(label);
                            top += label.height + padding1;
                            break;
                        }
                    }
                    for (Hourfc hourfc : hours) {
                        if (!Validation.isBlank(hourfc.pressure)) {
                            LabelItem label = new LabelItem();
                            label.label = MainApplication.getResString(R.string.pressure) + "hPa";
                            label.height = tipHeight;
                            label.centerY = top + label.height / 2f;
                            labels.add(label);
                            top += label.height + padding1;
                            break;
                        }
                    }
                    for (Hourfc hourfc : hours) {
                        if (!Validation.isBlank(hourfc.visibility)) {
                            LabelItem label = new LabelItem();
                            label.label = MainApplication.getResString(R.string.title_visibility) + "km";
                            label.height = tipHeight;
                            label.centerY = top + label.height / 2f;
                            labels.add(label);
                            top += label.height + padding1;
                            break;
                        }
                    }
                    for (Hourfc hourfc : hours) {
                        if (!Validation.isBlank(hourfc.cloudrate)) {
                            LabelItem label = new LabelItem();
                            label.label = MainApplication.getResString(R.string.title_cloudrate);
                            label.height = tipHeight;
                            label.centerY = top + label.height / 2f;
                            labels.add(label);
                            top += label.height + padding1;
                            break;
                        }
                    }
                    for (Hourfc hourfc : hours) {
                        if (!Validation.isBlank(hourfc.dswrf)) {
                            LabelItem label = new LabelItem();
                            label.label = MainApplication.getResString(R.string.title_dswrf) + "w/㎡";
                            label.height = tipHeight;
                            label.centerY = top + label.height / 2f;
                            labels.add(label);
                            top += label.height + padding1;
                            break;
                        }
                    }
                    // The wind row is two text lines tall plus padding1.
                    LabelItem wind = new LabelItem();
                    wind.label = MainApplication.getResString(R.string.wind);
                    wind.height = tipHeight * 2 + padding1;
                    wind.centerY = top + wind.height / 2f;
                    labels.add(wind);
                    // No padding is added after wind. The AQI row below places itself using
                    // padding8 instead.
                    top += wind.height;

                    // The AQI label appears only if some hour has a non-null aqi. Its height is
                    // the font4 text height plus padding3 above and below, and it is the last row,
                    // so top is not advanced.
                    for (Hourfc hourfc : hours) {
                        if (hourfc.aqi != null) {
                            Paint textPaint = new Paint();
                            textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.font4));
                            Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();
                            LabelItem label = new LabelItem();
                            label.label = MainApplication.getResString(R.string.aqi_short);
                            label.height = padding3 * 2 + Math.round(textFontMetrics.descent - textFontMetrics.ascent);
                            label.centerY = top + padding8 + label.height / 2f;
                            labels.add(label);
                            break;
                        }
                    }

                    // The label column and the chart both receive views built from the same hours
                    // window.
                    hoursLabel.init(labels);
                    hourfcView.init(this.info, hours);
                } else {
                    hourLayout.setVisibility(GONE);
                }
            }

            //aqi
            if (forecast.aqi == null) {
                // The whole AQI block is hidden when the forecast has no aqi, whatever pm25 holds.
                aqiLayout.setVisibility(GONE);
            } else {
                aqiLayout.setVisibility(VISIBLE);
                // The grade is computed once and used for both the text and the background
                // resource.
                int aqiGrade = WeatherManager.getAqiGrade(forecast.aqi);
                quality.setText(forecast.aqi + " " + WeatherManager.getAqiGradeText(aqiGrade));
                quality.setBackgroundResource(WeatherManager.getAqiGradeBackground(aqiGrade));
                if (forecast.pm25 == null) {
                    pm25.setVisibility(GONE);
                } else {
                    pm25.setVisibility(VISIBLE);
                    pm25.setText(MainApplication.getResString(R.string.pm25) + "：" + forecast.pm25);
                }
            }

            //xianhao
            if (weather.xianhao == null || forecast.xianHaoIndex < 0 || forecast.xianHaoIndex >= weather.xianhao.size()) {
                xianhaoLayout.setVisibility(GONE);
            } else {
                // String.split drops trailing empty strings. A value made only of commas therefore
                // yields an empty array and hides the section, while an empty string yields one
                // empty entry.
                String[] numbers = weather.xianhao.get(forecast.xianHaoIndex).f_number.split(",");
                if (numbers.length > 0) {
                    xianhaoLayout.setVisibility(VISIBLE);
                    // The index is stored as a tag and parsed back with parseInt when clicked, so
                    // the click opens the entry selected here.
                    xianhaoLayout.setTag(forecast.xianHaoIndex);
                    xianhaoLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, XianHaoActivity.class);
                            intent.putExtra("infoId", info.id);
                            intent.putExtra("index", Integer.parseInt(v.getTag().toString()));
                            activity.startActivity(intent);
                        }
                    });
                    // Number views are appended without clearing the container. This relies on the
                    // initialization block running only once.
                    for (String number : numbers) {
                        View numberView = LayoutInflater.from(activity).inflate(R.layout.item_xianhao_number, null);
                        xianhaos.addView(numberView);
                        CircleTextView numberText = numberView.findViewById(R.id.item_xianhao_number);
                        numberText.setText(number);
                    }
                } else {
                    xianhaoLayout.setVisibility(GONE);
                }
            }

            //moonPhase
            if (weather.moon_phases == null || forecast.moonPhaseIndex < 0 || forecast.moonPhaseIndex >= weather.moon_phases.size()) {
                moonphase.setVisibility(GONE);
            } else {
                // Safe to read here because the condition above already checked moonPhaseIndex
                // against the list size.
                MoonPhase moonPhase = weather.moon_phases.get(forecast.moonPhaseIndex);
                moonphase.setVisibility(VISIBLE);

                Size moonSize = ConfigManager.getMoonLargeSize(activity);
                // moon_icon is parsed as an integer to pick the resource, and the image is decoded
                // at the configured large moon size.
                Glide.with(activity).load(WeatherManager.getMoonBlackRes(Integer.parseInt(moonPhase.moon_icon))).apply(new RequestOptions().dontAnimate().override(moonSize.getWidth(), moonSize.getHeight()).diskCacheStrategy(DiskCacheStrategy.NONE)).into(moonIcon);
                moonName.setText(moonPhase.name);
                moonRise.setText(MainApplication.getResString(R.string.moon_rise) + "：" + moonPhase.rise_time);
                moonFall.setText(MainApplication.getResString(R.string.moon_fall) + "：" + moonPhase.fall_time);
                moonNotice.setText(moonPhase.notice);
            }

            //day and night
            DayInfo dayInfo = forecast.day;
            // The day and night blocks are bound in the same way, each from its own DayInfo
            // object.
            dayWeather.setText(dayInfo.wthr);
            Glide.with(activity).load(WeatherManager.getWeatherBlackIcon(1, dayInfo.type)).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(dayIcon);
            dayWp.setText(dayInfo.wp);
            // One specific wind-direction text is shown as a fixed alternative label; any other
            // value is shown unchanged.
            if (dayInfo.wd.equals("无持续风向")) {
                dayWd.setText("微风");
            } else {
                dayWd.setText(dayInfo.wd);
            }

            DayInfo nightInfo = forecast.night;
            nightWeather.setText(nightInfo.wthr);
            Glide.with(activity).load(WeatherManager.getWeatherBlackIcon(2, nightInfo.type)).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(nightIcon);
            nightWp.setText(nightInfo.wp);
            if (nightInfo.wd.equals("无持续风向")) {
                nightWd.setText("微风");
            } else {
                nightWd.setText(nightInfo.wd);
            }

            // Each detail row below is hidden when its value is blank. Otherwise it shows the
            // title, the value and its unit.
            if (Validation.isBlank(forecast.rain)) {
                rain.setVisibility(GONE);
            } else {
                rain.setVisibility(VISIBLE);
                rain.setText(MainApplication.getResString(R.string.title_rain) + "：" + forecast.rain + "mm/h");
            }
            if (Validation.isBlank(forecast.humidity)) {
                shidu.setVisibility(GONE);
            } else {
                shidu.setVisibility(VISIBLE);
                shidu.setText(MainApplication.getResString(R.string.shidu) + "：" + forecast.humidity);
            }
            if (Validation.isBlank(forecast.pressure)) {
                pressure.setVisibility(GONE);
            } else {
                pressure.setVisibility(VISIBLE);
                pressure.setText(MainApplication.getResString(R.string.pressure) + "：" + forecast.pressure + "hPa");
            }
            if (Validation.isBlank(forecast.visibility)) {
                visibility.setVisibility(GONE);
            } else {
                visibility.setVisibility(VISIBLE);
                visibility.setText(MainApplication.getResString(R.string.title_visibility) + "：" + forecast.visibility + "km");
            }
            if (Validation.isBlank(forecast.cloudrate)) {
                cloudrate.setVisibility(GONE);
            } else {
                cloudrate.setVisibility(VISIBLE);
                cloudrate.setText(MainApplication.getResString(R.string.title_cloudrate) + "：" + forecast.cloudrate + "%");
            }
            if (Validation.isBlank(forecast.dswrf)) {
                dswrf.setVisibility(GONE);
            } else {
                dswrf.setVisibility(VISIBLE);
                dswrf.setText(MainApplication.getResString(R.string.title_dswrf) + "：" + forecast.dswrf + "w/㎡");
            }

            //indexes
            if (forecast.indexes == null || forecast.indexes.isEmpty()) {
                // The separator line is hidden together with the grid, so no stray divider is left
                // when there are no indexes.
                clothesLine.setVisibility(GONE);
                indexes.setVisibility(GONE);
            } else {
                clothesLine.setVisibility(VISIBLE);
                indexes.setVisibility(VISIBLE);

                indexes.setIndexes(forecast.indexes, true);
                // Registered before loadWeatherIndexes is called, so a notification caused by that
                // load can reach this grid.
                onWeatherIndexesListener = new OnActionListener() {
                    @Override
                    public void onAction() {
                        indexes.updateView();
                    }
                };
                this.operatorInfo.addOnWeatherIndexesListener(onWeatherIndexesListener);
                this.operatorInfo.loadWeatherIndexes();
            }

            //ad
            ExtendScrollView scrollView = view.findViewById(R.id.item_forecast_scroll);
            // Both managers share the bidding and express caches and the scroll view. They differ
            // only in the container they fill.
            expressAdManager = new ExpressAdManager(activity, expressBiddingAdCachedManager, expressAdCacheManager, ExpressAdType.large, AdBorderType.bottom, view.findViewById(R.id.item_forecast_express_ad), scrollView);
            expressAdManager1 = new ExpressAdManager(activity, expressBiddingAdCachedManager, expressAdCacheManager, ExpressAdType.large, AdBorderType.bottom, view.findViewById(R.id.item_forecast_express_ad1), scrollView);
        }

        // Ads are started only once the view has a nonzero height, so a page that has not been
        // laid out yet loads nothing.
        if (loadAdWhenLaidOut) {
            // Already laid out, so the ads are shown immediately.
            if (getHeight() > 0) {
                show();
            } else {
                final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                // Removes any listener left by an earlier call, so repeated initView calls never
                // stack layout listeners.
                if (layoutListener != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
                    layoutListener = null;
                }
                viewTreeObserver.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Global layout can fire many times. The listener acts only once the
                        // height is positive, then unregisters itself before calling show.
                        if (getHeight() > 0) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            layoutListener = null;
                            show();
                        }
                    }
                });
            }
        }
    }

    public Forecast getForecast() {
        return forecast;
    }

    /**
     * The loads run in sequence: the second slot starts only from the first slot's completion
     * callback.
     */
    private void loadAd() {
        expressAdManager.loadAd(new OnActionListener() {
            @Override
            public void onAction() {
                expressAdManager1.loadAd();
            }
        });
    }

    /**
     * Both slots always switch visibility together.
     */
    private void setAdVisible(boolean isVisible) {
        expressAdManager.setVisible(isVisible);
        expressAdManager1.setVisible(isVisible);
    }

    /**
     * Does nothing before initView, because the ad managers are created there.
     */
    public void clearAd() {
        if (isInit) {
            expressAdManager.clear();
            expressAdManager1.clear();
        }
    }

    /**
     * Runs only for the page that is currently shown. The second ad's recovery is chained after
     * the first, and indexes are reloaded only when the grid is visible.
     */
    public void onNetworkAvailable() {
        if (isInit && isShow) {
            expressAdManager.onNetworkAvailable(new OnActionListener() {
                @Override
                public void onAction() {
                    expressAdManager1.onNetworkAvailable();
                }
            });
            if (indexes.getVisibility() == VISIBLE) {
                this.operatorInfo.loadWeatherIndexes();
            }
        }
    }

    /**
     * Idempotent: isShow blocks a second load, whether show is called directly or from the layout
     * listener.
     */
    private void show() {
        if (isInit) {
            if (!isShow) {
                isShow = true;
                setAdVisible(true);
                loadAd();
            }
        }
    }

    /**
     * Unregisters a pending layout listener so a later layout cannot show ads after hiding. The
     * ads are hidden but not cleared, so clearAd is a separate step.
     */
    public void hide() {
        if (isInit) {
            if (layoutListener != null) {
                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
            if (isShow) {
                isShow = false;
                setAdVisible(false);
            }
        }
    }

}
