/*
 * Lays out a multi-day forecast as a wrapping grid seven cells wide. Each cell shows the day or
 * month, a lunar label, a holiday or workday tag, a weather icon and at most one weather badge.
 * init(List) stores the data and waits for a measured width before calling updateView, which
 * rebuilds every cell from that width. Tapping a cell selects it through its ViewHolder, which
 * highlights the cell and deselects the previous one through the shared oldHolder field. It also
 * moves a single reused full-width detail panel into the grid next to the tapped row.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.SimpleForecast;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.validation.Validation;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Forecast40View extends FlexboxLayout {

    private Context context;
    /**
     * Width of one grid cell: the content width, padding excluded, divided by 7. For example, 730
     * px with 15 px padding on each side gives 100. It stays 0 until a width is known, and
     * updateView draws nothing while it is 0.
     */
    private int itemWidth;
    /**
     * The currently selected cell, shared by all ViewHolders so that selecting one can reset the
     * previous one.
     */
    private ViewHolder oldHolder;

    private List<SimpleForecast> data = new ArrayList<>();

    /**
     * Match-parent width and wrap-content height, so the detail panel fills a whole flex row on
     * its own.
     */
    private final FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(-1, -2);

    /**
     * The detail panel and its text fields are inflated on the first selection and then reused;
     * each later selection moves the panel rather than recreating it.
     */
    private View detail;
    private TextView date;
    private TextView lunar;
    private TextView weather;
    private TextView aqi;
    private TextView wind;

    public Forecast40View(Context context) {
        super(context);
        init(context);
    }

    public Forecast40View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Forecast40View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Wrapping lets the fixed-width cells break into rows of seven.
        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * Replaces the data and redraws once the view has a width. Before the first layout getWidth is
     * 0, so the work is deferred to a global-layout callback that removes itself after the first
     * pass with a positive width.
     */
    public void init(List<SimpleForecast> data) {
        this.data = data;
        int width = getWidth();
        if (width > 0) {
            itemWidth = (width - getPaddingLeft() - getPaddingRight()) / 7;
            updateView();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = getWidth();
                    if (width > 0) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        itemWidth = (width - getPaddingLeft() - getPaddingRight()) / 7;
                        updateView();
                    }
                }
            });
        }
    }

    public void updateView() {
        // All cells and the detail panel are discarded, so each call rebuilds the grid from
        // scratch.
        removeAllViews();
        if (itemWidth > 0 && data != null && !data.isEmpty()) {
            // Each cell gets the fixed one-seventh width; -2 is wrap-content height.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(itemWidth, -2);
            int monthColor = context.getColor(R.color.text_month);
            int holidayColor = context.getColor(R.color.text_holiday);
            int greenColor = context.getColor(R.color.text_green);
            // c_month and c_day track the lunar month in progress and the lunar day on which its
            // month name should appear.
            int c_day = 0;
            int c_month = 0;
            for (int i = 0; i < data.size(); i++) {
                SimpleForecast forecast = data.get(i);
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_forecast40, null);
                addView(inflate, params);
                ViewHolder holder = new ViewHolder();
                holder.index = i;
                holder.layout = inflate.findViewById(R.id.item_forecast40_layout);
                TextView time = (TextView) inflate.findViewById(R.id.item_forecast40_time);
                TextView tag = (TextView) inflate.findViewById(R.id.item_forecast40_holiday);
                TextView lunar = (TextView) inflate.findViewById(R.id.item_forecast40_lunar);
                ImageView icon = (ImageView) inflate.findViewById(R.id.item_forecast40_icon);
                TextView state = (TextView) inflate.findViewById(R.id.item_forecast40_state);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(forecast.getDayDate());

                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The first cell and each first of the month show the month number instead of the
                // day, so 1 March reads 3月 while 2 March reads 2.
                if (day == 1 || i == 0) {
                    time.setTextColor(monthColor);
                    time.setText((calendar.get(Calendar.MONTH) + 1) + "月");
                } else {
                    time.setText(Integer.toString(day));
                }

                LunarCalendar c = LunarDate.getLunarCalendar(forecast.getDayDate());
                // The first cell starts tracking at whatever lunar day it falls on; on entering a
                // new lunar month the target becomes day 1.
                if (i == 0) {
                    c_month = c.chineseMonth;
                    c_day = c.chineseDay;
                } else if (c_month != 0 && c.chineseMonth != c_month) {
                    c_month = c.chineseMonth;
                    c_day = 1;
                }

                // A holiday shows the tag with the layout's own look, while a workday restyles it
                // with the workday background and text.
                if (c.isHoliday) {
                    tag.setVisibility(VISIBLE);
                } else if (c.isWorkday) {
                    tag.setVisibility(VISIBLE);
                    tag.setBackgroundResource(R.drawable.workday_bg);
                    tag.setText(MainApplication.getResString(R.string.workday));
                }

                if (c.isWeekHoliday) {
                    time.setTextColor(holidayColor);
                }

                // On the target day the lunar month name replaces the day name, unless the next
                // cell is already in another lunar month, in which case the day name is kept; the
                // last cell also keeps its day name. For example, a first cell on lunar day 15
                // followed by day 16 shows the month name, while a first cell on day 30 followed
                // by day 1 shows its day name.
                if (Validation.isBlank(c.festival)) {
                    if (c.chineseDay == c_day) {
                        if (i + 1 < data.size()) {
                            LunarCalendar next = LunarDate.getLunarCalendar(data.get(i + 1).getDayDate());
                            if (c.chineseMonth != next.chineseMonth) {
                                lunar.setText(c.lunarDay);
                            } else {
                                lunar.setTextColor(monthColor);
                                lunar.setText(c.lunarMonth);
                            }
                        } else {
                            lunar.setText(c.lunarDay);
                        }
                    } else {
                        lunar.setText(c.lunarDay);
                    }
                } else {
                    lunar.setText(c.festival);
                    lunar.setTextColor(greenColor);
                    // A festival takes over the target day's label, so bumping c_day moves the
                    // month name on to the following day.
                    if (c.chineseDay == c_day) {
                        c_day++;
                    }
                }

                // The icon load skips the disk cache and drops animation, so icons appear without
                // a fade.
                RequestOptions options = new RequestOptions().dontAnimate();
                Glide.with(context).load(WeatherManager.getWeatherBlackIcon(1, forecast.type)).apply(options.diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);

                // Only one badge is shown, chosen in this priority: rain and snow together, snow,
                // rain, rising, falling, high, then low temperature. With none set, the badge
                // keeps its layout visibility.
                if (forecast.isRain && forecast.isSnow) {
                    state.setVisibility(VISIBLE);
                    state.setBackgroundResource(R.drawable.rain_bg);
                    state.setText(MainApplication.getResString(R.string.precipitation));
                } else if (forecast.isSnow) {
                    state.setVisibility(VISIBLE);
                    state.setBackgroundResource(R.drawable.rain_bg);
                    state.setText(MainApplication.getResString(R.string.snow));
                } else if (forecast.isRain) {
                    state.setVisibility(VISIBLE);
                    state.setBackgroundResource(R.drawable.rain_bg);
                    state.setText(MainApplication.getResString(R.string.rain));
                } else if (forecast.isUp) {
                    state.setVisibility(VISIBLE);
                    state.setBackgroundResource(R.drawable.temp_high_bg);
                    state.setText(MainApplication.getResString(R.string.temp_up));
                } else if (forecast.isDown) {
                    state.setVisibility(VISIBLE);
                    state.setBackgroundResource(R.drawable.temp_low_bg);
                    state.setText(MainApplication.getResString(R.string.temp_down));
                } else if (forecast.isHigh) {
                    state.setVisibility(VISIBLE);
                    state.setBackgroundResource(R.drawable.temp_high_bg);
                    state.setText(MainApplication.getResString(R.string.temp_high));
                } else if (forecast.isLow) {
                    state.setVisibility(VISIBLE);
                    state.setBackgroundResource(R.drawable.temp_low_bg);
                    state.setText(MainApplication.getResString(R.string.temp_low));
                }

                // The holder is captured per cell, so a tap selects exactly that day's index.
                inflate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.setSelected(true);
                    }
                });
            }
        }
    }

    /**
     * Per-cell handle holding the cell's data index and background layout; which cell is selected
     * is held in the outer oldHolder.
     */
    class ViewHolder {
        int index;
        View layout;

        public void setSelected(boolean selected) {
            if (selected) {
                // Reselecting the current cell does nothing; otherwise the previous cell is reset
                // first and this one becomes oldHolder.
                if (this == oldHolder) {
                    return;
                } else {
                    if (oldHolder != null) {
                        oldHolder.setSelected(false);
                    }
                    oldHolder = this;
                }

                layout.setBackgroundResource(R.drawable.item_forecast_selected);

                if (detail == null) {
                    detail = LayoutInflater.from(context).inflate(R.layout.view_forecast_detail, null);
                    date = (TextView) detail.findViewById(R.id.view_forecast_date);
                    lunar = (TextView) detail.findViewById(R.id.view_forecast_lunar);
                    weather = (TextView) detail.findViewById(R.id.view_forecast_weather);
                    aqi = (TextView) detail.findViewById(R.id.view_forecast_aqi);
                    wind = (TextView) detail.findViewById(R.id.view_forecast_wind);
                } else {
                    // An already inflated panel is detached first so it can be re-inserted at its
                    // new position.
                    removeView(detail);
                }

                // With the panel detached, counts is the number of cells. The panel goes after the
                // tapped cell's row, unless that row is the last one and not the first, in which
                // case it goes before it. With 40 cells, index 10 is row 1, so the panel lands at
                // 14; index 37 is row 5, the last, so row becomes 4 and the panel lands at 35.
                // With 5 cells, index 3 gives min(7, 5) = 5, the end.
                int counts = getChildCount();
                int row = index / 7;
                if (row > 0 && row == (counts - 1) / 7) {
                    row -= 1;
                }
                addView(detail, Math.min((row + 1) * 7, counts), layoutParams);

                // Reads data by the stored index, so it relies on data still matching the cells
                // built by the last updateView.
                SimpleForecast forecast = data.get(index);
                LunarCalendar calendar = LunarDate.getLunarCalendar(forecast.getDayDate());
                date.setText(DataConvert.convertToChineseMonthDay(calendar.date));
                lunar.setText(calendar.lunarMonth + calendar.lunarDay + " " + calendar.week + " " + calendar.holiday);
                weather.setText(WeatherManager.getDayWeather(forecast) + "  " + WeatherManager.getDayTemp(forecast));
                // Without an AQI value the badge is hidden; otherwise its text and background
                // follow the grade computed from the value.
                if (forecast.aqi == null) {
                    aqi.setVisibility(GONE);
                } else {
                    aqi.setVisibility(VISIBLE);
                    int grade = WeatherManager.getAqiGrade(forecast.aqi);
                    aqi.setText(forecast.aqi + " " + WeatherManager.getAqiGradeText(grade));
                    aqi.setBackgroundResource(WeatherManager.getAqiGradeBackground(grade));
                }
                // Wind direction and power are joined with no separator.
                wind.setText(forecast.day.wd + forecast.day.wp);
            } else {
                // Deselection restores the normal cell background and leaves the panel where it is
                // for the next selection to move.
                layout.setBackgroundResource(R.drawable.item_forecast_style);
            }
        }
    }
}
