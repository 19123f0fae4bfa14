/*
 * Fills a row of forecast items from a caller-supplied list, inflating one item_forecast_top view
 * per Forecast with weather text and icon, weekday or today label, date, holiday or workday badge
 * and the lunar day, month or festival. init rebuilds from scratch on each call, and clear empties
 * the row. Items before todayIndex, or every item when isBroken is true, get the light colour.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.info.DayInfo;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.validation.Validation;

import java.util.Calendar;
import java.util.List;

public class ForecastTopView extends LinearLayout {
    private Context context;

    public ForecastTopView(Context context) {
        super(context);
        init(context);
    }

    public ForecastTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ForecastTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ForecastTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * forecasts must not be null and each entry needs a non-null day, since both are read without
     * checks; an empty list leaves the view empty.
     */
    public void init(int todayIndex, boolean isBroken, List<Forecast> forecasts) {
        this.removeAllViews();
        //颜色
        int colorLight = context.getColor(R.color.text_light);
        int colorGreen = context.getColor(R.color.text_green);
        int colorHoliday = context.getColor(R.color.text_holiday);
        int colorMonth = context.getColor(R.color.text_month);
        int vLunarDay = 0; //显示农历月份的农历日
        int vLunarMonth = 0; //农历月
        // vLunarDay and vLunarMonth work as in the other forecast views: the month name goes to
        // today's lunar day, then to day 1 of each later lunar month, moving one day later past a
        // festival.
        for (int i = 0; i < forecasts.size(); i++) {
            Forecast f = forecasts.get(i);
            // Inflated with a null parent, so the item layout's own layout attributes are not
            // applied when it is added.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_forecast_top, null);
            this.addView(itemView);
            //部件
            ImageView icon = (ImageView) itemView.findViewById(R.id.item_forecast_day_icon);
            TextView weather = (TextView) itemView.findViewById(R.id.item_forecast_day_weather);
            TextView week = (TextView) itemView.findViewById(R.id.item_forecast_week);
            TextView holiday = (TextView) itemView.findViewById(R.id.item_forecast_holiday);
            TextView hideHoliday = (TextView) itemView.findViewById(R.id.item_forecast_hide_holiday);
            TextView time = (TextView) itemView.findViewById(R.id.item_forecast_time);
            TextView lunar = (TextView) itemView.findViewById(R.id.item_forecast_lunar);
            //近期之前文字颜色淡色
            if (isBroken || i < todayIndex) {
                weather.setTextColor(colorLight);
                week.setTextColor(colorLight);
                time.setTextColor(colorLight);
                lunar.setTextColor(colorLight);
            }
            //天气及图标
            DayInfo day = f.day;
            weather.setText(day.wthr);
            Glide.with(context).load(WeatherManager.getWeatherBlackIcon(1, day.type)).
                    apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(icon);
            //日期
            LunarCalendar lunarCalendar = LunarDate.getLunarCalendar(f.getDayDate());
            // If todayIndex matches no item, vLunarMonth stays 0 and no later item resets the
            // tracking.
            if (i == todayIndex) {
                vLunarDay = lunarCalendar.chineseDay;
                vLunarMonth = lunarCalendar.chineseMonth;
                week.setText(MainApplication.getResString(R.string.today));
            } else {
                if (vLunarMonth != 0) { //农历月份变更时，从新月第一天开始
                    if (lunarCalendar.chineseMonth != vLunarMonth) {
                        vLunarDay = 1;
                        vLunarMonth = lunarCalendar.chineseMonth;
                    }
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(f.getDayDate());
                week.setText(LunarDate.getWeek(calendar));
            }
            time.setText(DataConvert.convertToMonthDay(f.getDayDate()));
            // Only a workday changes the badge text and background; a holiday badge keeps what the
            // layout defines.
            if (lunarCalendar.isHoliday) {
                holiday.setVisibility(VISIBLE);
                hideHoliday.setVisibility(INVISIBLE);
            } else if (lunarCalendar.isWorkday) {
                holiday.setVisibility(VISIBLE);
                hideHoliday.setVisibility(INVISIBLE);
                holiday.setBackgroundResource(R.drawable.workday_bg);
                holiday.setText(MainApplication.getResString(R.string.workday));
            }
            //周末假期颜色
            if (lunarCalendar.isWeekHoliday) {
                week.setTextColor(colorHoliday);
            }
            //农历
            if (Validation.isBlank(lunarCalendar.festival)) { //没有重大节日
                if (lunarCalendar.chineseDay == vLunarDay) { //月第一天
                    // The last item has no next day to compare with, so it shows its day.
                    if (i + 1 < forecasts.size()) {
                        //和下一天农历月份不一样，显示日
                        LunarCalendar lunarNext = LunarDate.getLunarCalendar(forecasts.get(i + 1).getDayDate());
                        if (lunarCalendar.chineseMonth != lunarNext.chineseMonth) {
                            lunar.setText(lunarCalendar.lunarDay);
                        } else {
                            lunar.setTextColor(colorMonth);
                            lunar.setText(lunarCalendar.lunarMonth);
                        }
                    } else { //直接显示日
                        lunar.setText(lunarCalendar.lunarDay);
                    }
                } else { //正常日
                    lunar.setText(lunarCalendar.lunarDay);
                }
            } else {
                // Set after the greying, so festival green overrides the light colour on past
                // items, as the month colour does above.
                lunar.setTextColor(colorGreen);
                lunar.setText(lunarCalendar.festival);
                if (lunarCalendar.chineseDay == vLunarDay) { //月份顺延到下一天显示
                    vLunarDay += 1;
                }
            }
        }
    }

    /**
     * Removes the items only; a later init call rebuilds them.
     */
    public void clear() {
        this.removeAllViews();
    }
}
