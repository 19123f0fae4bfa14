/*
 * Rebuilds a row of per-forecast columns showing night weather, wind, optional measurements and
 * air-quality badges. init(showCount, allshow, list) clears the row, inflates one item per
 * forecast in list order and fills it, hiding any value that is blank or null. Visible AQI badges
 * are gathered in order. Once layout has measured them, a global-layout callback sets the widest
 * badge's width as the minimum width of all of them, so the badges line up.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.info.DayInfo;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public class ForecastBottomView extends LinearLayout {

    private Context context;

    public ForecastBottomView(Context context) {
        super(context);
        init(context);
    }

    public ForecastBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ForecastBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ForecastBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * list must be non-null; an empty list leaves the row empty and registers no listener.
     */
    public void init(int showCount, boolean allshow, List<Forecast> list) {
        removeAllViews();

        int lighttext = context.getColor(R.color.text_light);
        List<TextView> aqilist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Forecast forecast = list.get(i);
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_forecast_bottom, null);
            addView(inflate);

            ImageView night_icon = (ImageView) inflate.findViewById(R.id.item_forecast_night_icon);
            TextView night_text = (TextView) inflate.findViewById(R.id.item_forecast_night_weather);

            TextView rain = (TextView) inflate.findViewById(R.id.item_forecast_rain);
            TextView shidu = (TextView) inflate.findViewById(R.id.item_forecast_shidu);
            TextView pressure = (TextView) inflate.findViewById(R.id.item_forecast_pressure);
            TextView visibility = (TextView) inflate.findViewById(R.id.item_forecast_visibility);
            TextView cloudrate = (TextView) inflate.findViewById(R.id.item_forecast_cloudrate);
            TextView dswrf = (TextView) inflate.findViewById(R.id.item_forecast_dswrf);
            TextView wd = (TextView) inflate.findViewById(R.id.item_forecast_wd);
            TextView wp = (TextView) inflate.findViewById(R.id.item_forecast_wp);

            TextView pm25 = (TextView) inflate.findViewById(R.id.item_forecast_pm25);
            TextView aqi_tv = (TextView) inflate.findViewById(R.id.item_forecast_aqi);

            // The first showCount items, or every item when allshow is true, get the light text
            // color, and the rest keep the layout's color. For example, showCount 2 with allshow
            // false lightens items 0 and 1 only.
            if (allshow || i < showCount) {
                night_text.setTextColor(lighttext);
                rain.setTextColor(lighttext);
                shidu.setTextColor(lighttext);
                pressure.setTextColor(lighttext);
                visibility.setTextColor(lighttext);
                cloudrate.setTextColor(lighttext);
                dswrf.setTextColor(lighttext);
                wd.setTextColor(lighttext);
                wp.setTextColor(lighttext);
            }

            DayInfo day = forecast.day;
            DayInfo night = forecast.night;

            // The fixed no-direction text is replaced by a light-wind label; day and its wd must
            // be non-null because equals is called on wd.
            if (day.wd.equals("无持续风向")) {
                wd.setText("微风");
            } else {
                wd.setText(day.wd);
            }
            wp.setText(day.wp);

            // Only the night half supplies the weather text and icon here, while wind comes from
            // the day half.
            night_text.setText(night.wthr);

            RequestOptions options = new RequestOptions().dontAnimate();
            Glide.with(context).load(WeatherManager.getWeatherBlackIcon(2, night.type)).apply(options.diskCacheStrategy(DiskCacheStrategy.NONE)).into(night_icon);

            // Each optional string is shown only when it is not blank, and cloud rate alone gets a
            // percent sign, so 45 becomes 45%.
            if (Validation.isBlank(forecast.rain)) {
                rain.setVisibility(GONE);
            } else {
                rain.setVisibility(VISIBLE);
                rain.setText(forecast.rain);
            }
            if (Validation.isBlank(forecast.humidity)) {
                shidu.setVisibility(GONE);
            } else {
                shidu.setVisibility(VISIBLE);
                shidu.setText(forecast.humidity);
            }
            if (Validation.isBlank(forecast.pressure)) {
                pressure.setVisibility(GONE);
            } else {
                pressure.setVisibility(VISIBLE);
                pressure.setText(forecast.pressure);
            }
            if (Validation.isBlank(forecast.visibility)) {
                visibility.setVisibility(GONE);
            } else {
                visibility.setVisibility(VISIBLE);
                visibility.setText(forecast.visibility);
            }
            if (Validation.isBlank(forecast.cloudrate)) {
                cloudrate.setVisibility(GONE);
            } else {
                cloudrate.setVisibility(VISIBLE);
                cloudrate.setText(forecast.cloudrate + "%");
            }
            if (Validation.isBlank(forecast.dswrf)) {
                dswrf.setVisibility(GONE);
            } else {
                dswrf.setVisibility(VISIBLE);
                dswrf.setText(forecast.dswrf);
            }

            // pm25 and aqi are objects, so their absence is tested with null rather than
            // blankness.
            if (forecast.pm25 == null) {
                pm25.setVisibility(GONE);
            } else {
                pm25.setVisibility(VISIBLE);
                pm25.setText(forecast.pm25.toString());
            }

            if (forecast.aqi == null) {
                aqi_tv.setVisibility(GONE);
            } else {
                aqi_tv.setVisibility(VISIBLE);
                int aqi = WeatherManager.getAqiGrade(forecast.aqi);
                aqi_tv.setText(forecast.aqi + " " + WeatherManager.getAqiGradeShortText(aqi));
                aqi_tv.setBackgroundResource(WeatherManager.getAqiGradeBackground(aqi));

                // Only visible badges are collected, so the width matching below ignores days
                // without an AQI value.
                aqilist.add(aqi_tv);
            }
        }

        // The callback is attached to the last badge; with no badges aqilast is -1 and nothing is
        // registered.
        int size = aqilist.size();
        int aqilast = size - 1;
        if (aqilast >= 0) {
            TextView last = aqilist.get(aqilast);
            last.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A listener left by an earlier build, whose views are gone, only removes itself.
                    if (!last.isAttachedToWindow()) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    // Waits until the last badge and every earlier one report a positive width.
                    // Any zero width returns early and keeps the listener, so the check retries on
                    // the next layout pass. Widths 60, 72 and 66 give w1 = 72.
                    int w1 = last.getWidth();
                    if (w1 > 0) {
                        int w2;
                        for (int i = 0; i < aqilast; i++) {
                            w2 = aqilist.get(i).getWidth();
                            if (w2 <= 0) {
                                return;
                            } else if (w2 > w1) {
                                w1 = w2;
                            }
                        }

                        // The listener is removed before the widths change, so the relayout that
                        // setMinWidth triggers does not run this code again.
                        last.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Every badge, the widest included, gets that width as its minimum, so the
                        // three badges above all become at least 72 wide.
                        for (int i = 0; i <= aqilast; i++) {
                            aqilist.get(i).setMinWidth(w1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Drops every item column; a later init rebuilds them.
     */
    public void clear() {
        removeAllViews();
    }
}
