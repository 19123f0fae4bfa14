/*
 * Shows the daily forecast list's AQI values as a horizontal strip of cells, each with weekday,
 * date, lunar date or festival, holiday or workday badge and AQI grade. init(Weather) stores the
 * forecast and calls updateView, which can also be called alone to rebuild from the same Weather.
 * updateView greys out days before today and labels lunar month starts. It then registers two
 * one-shot layout listeners: one equalises the grade-label widths, the other scrolls so today's
 * cell leads the strip. Unlike the hourly list, it reports no scroll position to any listener.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.EqualChildrenLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * AQI日列表
 */
public class AqiListView extends HorizontalScrollView {
    private Context context;
    private EqualChildrenLinearLayout root;
    /**
     * Source data kept so updateView can rebuild without an argument.
     */
    private Weather weather;
    /**
     * Pending one-shot listeners, removed at the start of updateView so they never act on cells
     * from an earlier build.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ViewTreeObserver.OnGlobalLayoutListener widthListener;

    public AqiListView(Context context) {
        super(context);
        init(context);
    }

    public AqiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AqiListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AqiListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        addView(root = new EqualChildrenLinearLayout(context));
    }

    public boolean init(Weather weather) {
        this.weather = weather;
        return updateView();
    }

    /**
     * Returns false with an empty strip when there is no Weather, no forecast15, an empty list or
     * no day with an AQI value.
     */
    public boolean updateView() {

        // -- remove old listener --
        ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();

        if (layoutListener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        if (widthListener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(widthListener);
            widthListener = null;
        }
        // -- remove old listener end --

        root.removeAllViews();

        if (weather == null || weather.forecast15 == null)
            return false;

        List<Forecast> forecast15 = weather.forecast15;

        int size = forecast15.size();

        if (size <= 0)
            return false;

        // A value of -1 is treated as today being absent from forecast15.
        final int todayIndex = weather.getTodayForecastIndex();

        final boolean past;

        // With today absent, past is true only when the last forecast day lies before today's
        // midnight, so the whole strip is greyed; a list lying entirely in the future is not
        // greyed at all.
        if (todayIndex == -1) {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            Calendar lastDate = Calendar.getInstance();
            lastDate.setTime(forecast15.get(size - 1).getDayDate());

            past = lastDate.compareTo(today) < 0;
        } else
            past = false;

        final int lightColor = context.getColor(R.color.text_light);    //文本颜色
        final int monthColor = context.getColor(R.color.text_month);
        final int holidayColor = context.getColor(R.color.text_holiday);
        final int greenColor = context.getColor(R.color.text_green);

        // -- AQI list --
        List<TextView> views = new ArrayList<>();
        // Lunar month and day used to place the lunar-month label; both stay 0 until today's entry
        // is reached, so days before today never count as a month change.
        int lasyMonth = 0;
        int lastDay = 0;
        // Child position of today's cell, captured before the AQI check; if today has no AQI it
        // points at the next cell added, or one past the end.
        int todayChild = -1;

        for (int i = 0; i < size; ++i) {
            Forecast forecast = forecast15.get(i);
            if (i == todayIndex)
                todayChild = root.getChildCount();
            if (forecast.aqi == null)
                continue;

            View view = LayoutInflater.from(context).inflate(R.layout.item_aqi, null);
            root.addView(view);

            TextView week = view.findViewById(R.id.item_aqi_week);
            TextView holiday = view.findViewById(R.id.item_aqi_holiday);
            TextView hideHoliday = view.findViewById(R.id.item_aqi_hide_holiday);
            TextView month = view.findViewById(R.id.item_aqi_time);
            TextView mmoon = view.findViewById(R.id.item_aqi_lunar);
            TextView text = view.findViewById(R.id.item_aqi_value);
            TextView textAqi = view.findViewById(R.id.item_aqi);

            // When todayIndex is -1, only past decides, since i < -1 never holds.
            if (past || i < todayIndex) {
                week.setTextColor(lightColor);
                month.setTextColor(lightColor);
                mmoon.setTextColor(lightColor);
                text.setTextColor(lightColor);
                view.setBackgroundResource(R.drawable.item_history_vertical);
            }

            int aqiGrade = WeatherManager.getAqiGrade(forecast.aqi);
            text.setText(forecast.aqi.toString());
            text.setTextColor(WeatherManager.getAqiGradeColor(aqiGrade));
            textAqi.setText(WeatherManager.getAqiGradeShortText(aqiGrade));
            textAqi.setBackgroundResource(WeatherManager.getAqiGradeBackground(aqiGrade));

            views.add(textAqi);

            LunarCalendar lunar = LunarDate.getLunarCalendar(forecast.getDayDate());
            // Today's lunar day becomes lastDay, so today's cell shows the lunar month name rather
            // than its lunar day unless a festival or a month end takes precedence.
            if (i == todayIndex) {
                lasyMonth = lunar.chineseMonth;
                lastDay = lunar.chineseDay;
                week.setText(MainApplication.getResString(R.string.today));
            } else {
                // On the first new lunar month after today, lastDay becomes 1 so that month's
                // first day shows the month name. Example: today lunar 3/10 shows month 3, and a
                // later lunar 4/1 shows month 4.
                if (lasyMonth != 0 && lunar.chineseMonth != lasyMonth) {
                    lasyMonth = lunar.chineseMonth;
                    lastDay = 1;
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(forecast.getDayDate());
                week.setText(LunarDate.getWeek(cal));
            }

            month.setText(DataConvert.convertToMonthDay(forecast.getDayDate()));

            // A holiday shows the badge with its layout text, while a workday replaces its
            // background and text; each cell is freshly inflated, so nothing needs resetting.
            if (lunar.isHoliday) {
                holiday.setVisibility(View.VISIBLE);
                hideHoliday.setVisibility(View.INVISIBLE);
            } else if (lunar.isWorkday) {
                holiday.setVisibility(View.VISIBLE);
                hideHoliday.setVisibility(View.INVISIBLE);
                holiday.setBackgroundResource(R.drawable.workday_bg);
                holiday.setText(MainApplication.getResString(R.string.workday));
            }

            // Applied after the grey colour, so weekend colouring also wins for past cells.
            if (lunar.isWeekHoliday)
                week.setTextColor(holidayColor);

            if (Validation.isBlank(lunar.festival)) {
                // The labelled day shows the month name unless the next forecast15 entry, checked
                // regardless of its AQI, is already in another lunar month, in which case it keeps
                // its day name.
                if (lunar.chineseDay == lastDay) {
                    int next = i + 1;
                    if (next < size) {
                        LunarCalendar nextLunar = LunarDate.getLunarCalendar(forecast15.get(next).getDayDate());
                        if (lunar.chineseMonth != nextLunar.chineseMonth)
                            mmoon.setText(lunar.lunarDay);
                        else {
                            mmoon.setTextColor(monthColor);
                            mmoon.setText(lunar.lunarMonth);
                        }
                    } else
                        mmoon.setText(lunar.lunarDay);
                } else
                    mmoon.setText(lunar.lunarDay);
            } else {
                // A festival takes the lunar slot; if it falls on the day meant for the month
                // name, that label moves to the next day. Example: lunar 4/1 is a festival, so 4/2
                // shows month 4.
                mmoon.setTextColor(greenColor);
                mmoon.setText(lunar.festival);

                if (lunar.chineseDay == lastDay)
                    ++lastDay;
            }
        }
        // -- AQI list end --

        final int aqiLastIndex = views.size() - 1;

        if (aqiLastIndex < 0)
            return false;

        final TextView lastView = views.get(aqiLastIndex);
        // With today absent, scrolls to the second cell when there are at least two, else the
        // first; otherwise to today's cell clamped to the last one. Example: three cells and
        // todayChild 3 give child 2.
        final int scrollChild = todayIndex == -1 ? root.getChildCount() > 1 ? 1 : 0 : Math.min(todayChild, root.getChildCount() - 1);

        // Retries on each layout pass until every grade label is measured, then sets the widest as
        // every label's minimum and unregisters; the last label seeds the maximum.
        viewTreeObserver.addOnGlobalLayoutListener(widthListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = lastView.getWidth();

                if (width > 0) {
                    for (int i = 0; i < aqiLastIndex; ++i) {      //获取最大宽度
                        int w = views.get(i).getWidth();

                        // An unmeasured label ends this pass; the listener waits for the next
                        // layout.
                        if (w <= 0)
                            return;

                        if (w > width)
                            width = w;
                    }

                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    widthListener = null;

                    for (int i = 0; i <= aqiLastIndex; ++i)     //设置最小宽度
                        views.get(i).setMinWidth(width);
                }
            }
        });

        // Waits until root has a width so child offsets come from a completed layout, then scrolls
        // once and unregisters.
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (root.getWidth() > 0) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    layoutListener = null;
                    scrollTo(root.getChildStart(scrollChild), 0);
                }
            }
        });

        return true;
    }
}
