/*
 * Lists daily SimpleForecast rows with date, weekday, weather icon, weather text, temperature and
 * an optional AQI badge. The constructor scans every forecast to find the longest temperature
 * string, the longest AQI string, and whether any day has AQI. The first bind measures those
 * strings with the views' paint and stores minimum widths that all rows then share, so the
 * temperature and AQI columns line up. When some days have AQI, a row without it keeps an
 * invisible placeholder; when no day has AQI, the column is removed.
 */
package com.fenvatix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.info.SimpleForecast;
import com.fenvatix.info.WeatherManager;

import java.util.Calendar;
import java.util.List;

public class ForecastStateAdapter extends RecyclerView.Adapter<ForecastStateAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final List<SimpleForecast> forecasts;
    /**
     * True as soon as any forecast has a non-null aqi. This decides between INVISIBLE and GONE for
     * rows without AQI.
     */
    private boolean hasAqi;
    private int minTempWidth;
    /**
     * The longest temperature text. It is set to null after the first measurement, so the width is
     * measured only once.
     */
    private String maxTempText;
    private int minAqiWidth;
    /**
     * The longest AQI label, in the same value, space and short text form that the rows display.
     * It is also cleared after being measured.
     */
    private String maxAqiText;

    public ForecastStateAdapter(FragmentActivity activity, List<SimpleForecast> forecasts) {
        this.hasAqi = false;
        this.maxTempText = null;
        this.maxAqiText = null;
        this.activity = activity;
        this.forecasts = forecasts;
        for (int i = 0; i < forecasts.size(); i++) {
            SimpleForecast forecast = forecasts.get(i);
            String tempText = WeatherManager.getDayTemp(forecast);
            // Strings are compared by character count, not by drawn width. When two have the same
            // length, the earlier forecast's text is kept.
            if (maxTempText == null || tempText.length() > maxTempText.length()) {
                this.maxTempText = tempText;
            }
            if (forecast.aqi != null) {
                this.hasAqi = true;
                String aqiText = forecast.aqi + " " + WeatherManager.getAqiShortText(forecast.aqi);
                if (maxAqiText == null || aqiText.length() > maxAqiText.length()) {
                    this.maxAqiText = aqiText;
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_forecast_state, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.init(forecasts.get(position));
    }

    @Override
    public int getItemCount() {
        return forecasts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView week;
        ImageView icon;
        TextView weather;
        TextView temp;
        TextView aqi;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.item_forecast_state_time);
            week = itemView.findViewById(R.id.item_forecast_state_week);
            icon = itemView.findViewById(R.id.item_forecast_state_icon);
            weather = itemView.findViewById(R.id.item_forecast_state_weather);
            temp = itemView.findViewById(R.id.item_forecast_state_temp);
            aqi = itemView.findViewById(R.id.item_forecast_state_aqi);
        }

        void init(SimpleForecast item) {
            // The weekday label is worked out from a Calendar set to the item's day date.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(item.getDayDate());
            week.setText(LunarDate.getWeek(calendar));
            time.setText(DataConvert.convertToMonthDay(item.getDayDate()));
            Glide.with(activity)
                    .load(WeatherManager.getWeatherBlackIcon(1, item.type))
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(icon);
            weather.setText(WeatherManager.getDayWeather(item));
            if (maxTempText != null) {
                // Both paddings are added to the measured text width, so the minimum width covers
                // the whole view and not only its text area.
                minTempWidth = ConfigManager.getTextWidth(maxTempText, temp.getPaint()) + temp.getPaddingLeft() + temp.getPaddingRight();
                maxTempText = null;
            }
            // The width stays 0 if nothing was measured. In that case no minimum width is set.
            if (minTempWidth > 0) {
                temp.setMinWidth(minTempWidth);
            }
            temp.setText(WeatherManager.getDayTemp(item));
            if (item.aqi == null) {
                if (hasAqi) {
                    // Measured here as well, because the first row bound may be one without AQI.
                    // That row still sets the shared width.
                    if (maxAqiText != null) {
                        minAqiWidth = ConfigManager.getTextWidth(maxAqiText, aqi.getPaint()) + aqi.getPaddingLeft() + aqi.getPaddingRight();
                        maxAqiText = null;
                    }
                    if (minAqiWidth > 0) {
                        aqi.setMinWidth(minAqiWidth);
                    }
                    // INVISIBLE keeps the reserved width, so the columns stay aligned with rows
                    // that show a badge.
                    aqi.setVisibility(View.INVISIBLE);
                } else {
                    aqi.setVisibility(View.GONE);
                }
            } else {
                if (maxAqiText != null) {
                    minAqiWidth = ConfigManager.getTextWidth(maxAqiText, aqi.getPaint()) + aqi.getPaddingLeft() + aqi.getPaddingRight();
                    maxAqiText = null;
                }
                if (minAqiWidth > 0) {
                    aqi.setMinWidth(minAqiWidth);
                }
                aqi.setVisibility(View.VISIBLE);
                // The grade sets both the short label and the badge background, so text and colour
                // always come from the same grade.
                int grade = WeatherManager.getAqiGrade(item.aqi);
                aqi.setText(item.aqi + " " + WeatherManager.getAqiGradeShortText(grade));
                aqi.setBackgroundResource(WeatherManager.getAqiGradeBackground(grade));
            }
        }

    }

}
