/*
 * Builds a vertical list of daily forecast rows from weather.forecast15, rebuilding every row on
 * each updateView call after init(Weather) stores the data. Each row is inflated from
 * item_forecast_list and filled with a weekday, date, holiday or workday badge, lunar day, month
 * or festival, a Glide-loaded weather icon, weather text, temperature and an optional air quality
 * badge. Rows before the index from getTodayForecastIndex get the light colour and the history
 * background. Once all rows exist, three global layout listeners give the temperature, lunar and
 * air quality columns one shared minimum width so they line up.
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
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnItemClickListener;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ForecastListView extends LinearLayout {
    private Context context;
    /**
     * Read when a row is tapped, so a listener set after the rows are built still receives clicks.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Data last passed to init(Weather); updateView reads it again, so calling updateView alone
     * redraws the same data.
     */
    private Weather weather;

    public ForecastListView(Context context) {
        super(context);
        init(context);
    }

    public ForecastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ForecastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ForecastListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the data and rebuilds at once; passing null leaves the list empty, because updateView
     * removes every row before its null check.
     */
    public void init(Weather weather) {
        this.weather = weather;
        updateView();
    }

    public void updateView() {
        // Old rows go first, so each call replaces rather than appends, and a missing or empty
        // forecast list leaves nothing shown.
        this.removeAllViews();
        if (weather == null || weather.forecast15 == null) {
            return;
        }
        List<Forecast> forecasts = weather.forecast15;
        int count = forecasts.size();
        if (count <= 0) {
            return;
        }
        // Rows with a lower index are drawn as past days; if no row index equals it, vLunarMonth
        // stays 0 and the lunar month tracking below never starts.
        int todayIndex = weather.getTodayForecastIndex();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int colorMonth = context.getColor(R.color.text_month);
        int colorLight = context.getColor(R.color.text_light);
        int colorHoliday = context.getColor(R.color.text_holiday);
        int colorGreen = context.getColor(R.color.text_green);
        // Set when any row is a holiday or a workday; only then are the unmarked rows' badges made
        // invisible at the end.
        boolean firstWasWorkday = false;     //是否有假期或调休工作日标记
        List<TextView> weekList = new ArrayList<>();  //没有标记的假期视图，存在标记时设为invisible
        List<TextView> tempWidthList = new ArrayList<>(); //用于统一温度文字宽度
        List<TextView> lunarDayWidthList = new ArrayList<>(); //用于统一农历文字宽度
        List<TextView> aqiWidthList = new ArrayList<>(); //用于统一空气质量文字宽度
        // Decides whether rows lacking air quality keep an empty slot (INVISIBLE) or drop the
        // badge entirely (GONE).
        boolean aqiIsTrue = false;
        //是否有任意一天有空气质量
        for (int i = 0; i < count; i++) {
            Forecast f = forecasts.get(i);
            if (f.aqi != null) {
                aqiIsTrue = true;
                break;
            }
        }
        //进入绘制
        int vLunarDay = 0; //显示农历月份的农历日
        int vLunarMonth = 0; //农历月
        for (int i = 0; i < count; i++) {
            Forecast forecast = forecasts.get(i);
            // Inflated with a null parent, so the item root's own layout attributes are dropped;
            // params make each row match this view's width and wrap its content's height.
            View view = LayoutInflater.from(context).inflate(R.layout.item_forecast_list, null);
            this.addView(view, params);
            //视图部件
            TextView week = (TextView) view.findViewById(R.id.item_forecast_list_week);
            TextView time = (TextView) view.findViewById(R.id.item_forecast_list_time);
            TextView lunar = (TextView) view.findViewById(R.id.item_forecast_list_lunar);
            TextView holiday = (TextView) view.findViewById(R.id.item_forecast_list_holiday);
            ImageView icon = (ImageView) view.findViewById(R.id.item_forecast_list_icon);
            // Inside the loop the name weather is this row's TextView and shadows the field, which
            // is read only before the loop.
            TextView weather = (TextView) view.findViewById(R.id.item_forecast_list_weather);
            TextView temp = (TextView) view.findViewById(R.id.item_forecast_list_temp);
            TextView aqi = (TextView) view.findViewById(R.id.item_forecast_list_aqi);
            LinearLayout item = (LinearLayout) view.findViewById(R.id.item_forecast_list_item);
            //历史天气，指定文字颜色及背景
            if (i < todayIndex) {
                week.setTextColor(colorLight);
                time.setTextColor(colorLight);
                lunar.setTextColor(colorLight);
                weather.setTextColor(colorLight);
                temp.setTextColor(colorLight);
                item.setBackgroundResource(R.drawable.item_history);
            } else {
                item.setBackgroundResource(R.drawable.item_no_padding_style);
            }
            //最后一天不绘制分隔线
            if (i == count - 1) {
                // Only the final row loses its divider, so no line hangs below the list.
                view.findViewById(R.id.item_forecast_list_line).setVisibility(GONE);
            }
            //icon
            Glide.with(context).load(WeatherManager.getWeatherBlackIcon(1, forecast.day.type)).
                    apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(icon);
            //文字
            weather.setText(WeatherManager.getDayWeather(forecast));
            //温度
            temp.setText(WeatherManager.getDayTemp(forecast));
            // Every temperature view joins the width group, so the temperature listener is added
            // whenever at least one row exists.
            tempWidthList.add(temp);
            //空气质量
            if (forecast.aqi == null) { //如果当前没有，但是其他有就隐藏（保留位置）
                // INVISIBLE keeps the slot and takes part in layout, so these views can join the
                // width group; GONE views stay out of it, since the width pass waits on any zero
                // width.
                if (aqiIsTrue) {
                    aqi.setVisibility(INVISIBLE);
                    aqiWidthList.add(aqi);
                } else { //所有天都没有则不显示
                    aqi.setVisibility(GONE);
                }
            } else {
                aqi.setVisibility(VISIBLE);
                // The grade picks both the short label shown after the raw value and the badge
                // background.
                int aqiGrade = WeatherManager.getAqiGrade(forecast.aqi);
                aqi.setText(forecast.aqi + " " + WeatherManager.getAqiGradeShortText(aqiGrade));
                aqi.setBackgroundResource(WeatherManager.getAqiGradeBackground(aqiGrade));
                aqiWidthList.add(aqi);
            }
            //日期
            LunarCalendar lunarCalendar = LunarDate.getLunarCalendar(forecast.getDayDate());
            // Today's row gets the today string instead of a weekday and seeds the lunar tracking.
            if (i == todayIndex) {
                vLunarDay = lunarCalendar.chineseDay;
                vLunarMonth = lunarCalendar.chineseMonth;
                week.setText(MainApplication.getResString(R.string.today));
            } else {
                // Before today vLunarMonth is still 0, so past rows never reset the tracking.
                if (vLunarMonth != 0) { //农历月份变更时，从新月第一天开始
                    if (lunarCalendar.chineseMonth != vLunarMonth) {
                        vLunarDay = 1;
                        vLunarMonth = lunarCalendar.chineseMonth;
                    }
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(forecast.getDayDate());
                week.setText(LunarDate.getWeek(calendar));
            }
            time.setText(DataConvert.convertToMonthDay(forecast.getDayDate()));
            // A holiday badge keeps the text and background defined by the layout; a workday badge
            // swaps both.
            if (lunarCalendar.isHoliday) {
                firstWasWorkday = true;
                holiday.setVisibility(VISIBLE);
            } else {
                if (lunarCalendar.isWorkday) {
                    firstWasWorkday = true;
                    holiday.setVisibility(VISIBLE);
                    holiday.setBackgroundResource(R.drawable.workday_bg);
                    holiday.setText(MainApplication.getResString(R.string.workday));
                } else { //记录隐藏视图
                    weekList.add(holiday);
                }
            }
            //周末假期
            if (lunarCalendar.isWeekHoliday) {
                week.setTextColor(colorHoliday);
            }
            //农历
            if (Validation.isBlank(lunarCalendar.festival)) { //没有重大节日
                // Matches the row vLunarDay points at, e.g. today at lunar day 12 while vLunarDay
                // is 12.
                if (lunarCalendar.chineseDay == vLunarDay) { //月第一天
                    // The last row has no next day to compare with, so it shows the plain day.
                    if (i + 1 < count) {
                        //和下一天农历月份不一样，显示日
                        LunarCalendar lunarNext = LunarDate.getLunarCalendar(forecasts.get(i + 1).getDayDate());
                        // The month name is shown only when the next row stays in the same lunar
                        // month; otherwise this row is the last of its lunar month and shows its
                        // day.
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
            } else {  //有节日时显示节日
                // Consecutive festivals keep pushing the month name one day further, one increment
                // per festival row.
                if (lunarCalendar.chineseDay == vLunarDay) { //月份顺延到下一天显示
                    vLunarDay += 1;
                }
                lunar.setTextColor(colorGreen);
                lunar.setText(lunarCalendar.festival);
            }
            lunarDayWidthList.add(lunar);
            // Copied into a final local so each click reports its own position in forecast15.
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
        }
        // Without any holiday or workday, unmarked badges keep the visibility set by the layout.
        if (firstWasWorkday && !weekList.isEmpty()) { //存在假期标记时，其余假期视图占位隐藏
            for (int i = 0; i < weekList.size(); i++) {
                weekList.get(i).setVisibility(INVISIBLE);
            }
        }
        //为空气质量、农历、温度分别统一最大宽度
        final int aqiLastIndex = aqiWidthList.size() - 1;
        if (aqiLastIndex >= 0) {
            TextView aqiLast = aqiWidthList.get(aqiLastIndex);
            aqiLast.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A listener left by an earlier build, whose views are gone, only removes itself.
                    if (!aqiLast.isAttachedToWindow()) {
                        // Removing it here keeps listeners from earlier rebuilds from piling up
                        // across repeated updateView calls.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    int result = aqiLast.getWidth();
                    if (result > 0) {
                        int temp;
                        for (int i = 0; i < aqiLastIndex; i++) {
                            temp = aqiWidthList.get(i).getWidth();
                            if (temp > 0) {
                                if (temp > result) {
                                    result = temp;
                                }
                            } else {
                                // A view not measured yet; keep the listener and retry on the next
                                // layout pass.
                                return;
                            }
                        }
                        //获取所有值后，移除监听
                        aqiLast.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        for (int i = 0; i <= aqiLastIndex; i++) {
                            aqiWidthList.get(i).setMinWidth(result);
                        }
                    }
                }
            });
        }
        // The same pass for the lunar texts, which mix day names, month names and festivals.
        final int lunarDayLastIndex = lunarDayWidthList.size() - 1;
        if (lunarDayLastIndex >= 0) {
            TextView lunarDayLast = lunarDayWidthList.get(lunarDayLastIndex);
            lunarDayLast.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A listener left by an earlier build, whose views are gone, only removes itself.
                    if (!lunarDayLast.isAttachedToWindow()) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    int result = lunarDayLast.getWidth();
                    if (result > 0) {
                        int temp;
                        for (int i = 0; i < lunarDayLastIndex; i++) {
                            temp = lunarDayWidthList.get(i).getWidth();
                            if (temp > 0) {
                                if (temp > result) {
                                    result = temp;
                                }
                            } else {
                                return;
                            }
                        }
                        //获取所有值后，移除监听
                        lunarDayLast.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        for (int i = 0; i <= lunarDayLastIndex; i++) {
                            lunarDayWidthList.get(i).setMinWidth(result);
                        }
                    }
                }
            });
        }
        // The same pass for temperatures, where every row is in the group.
        final int tempLastIndex = tempWidthList.size() - 1;
        if (tempLastIndex >= 0) {
            TextView tempLast = tempWidthList.get(tempLastIndex);
            tempLast.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A listener left by an earlier build, whose views are gone, only removes itself.
                    if (!tempLast.isAttachedToWindow()) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    int result = tempLast.getWidth();
                    if (result > 0) {
                        int temp;
                        for (int i = 0; i < tempLastIndex; i++) {
                            temp = tempWidthList.get(i).getWidth();
                            if (temp > 0) {
                                if (temp > result) {
                                    result = temp;
                                }
                            } else {
                                return;
                            }
                        }
                        //获取所有值后，移除监听
                        tempLast.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        for (int i = 0; i <= tempLastIndex; i++) {
                            tempWidthList.get(i).setMinWidth(result);
                        }
                    }
                }
            });
        }
    }
}
