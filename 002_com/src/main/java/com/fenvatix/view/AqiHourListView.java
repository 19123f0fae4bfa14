/*
 * Shows the hourly forecast's AQI values as a horizontal strip of inflated cells inside an
 * EqualChildrenLinearLayout, and reports which forecast day is scrolled into view. init(Info)
 * rebuilds the cells from info.weather.hourfc and greys out hours before the current one. It then
 * registers two one-shot layout listeners: one equalises the grade-label widths, the other scrolls
 * to the current hour. onScrollChanged maps the scroll offset back to an hour index and passes it
 * to setScrollIndex. setScrollIndex calls the OnValueChangedListener with that day's Forecast only
 * when the day changes, and each cell's tag holds its index in hourfcs, tying scroll positions to
 * data.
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
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Hourfc;
import com.fenvatix.info.Info;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnValueChangedListener;
import com.fenvatix.view.extend.EqualChildrenLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * AQI小时列表
 */
public class AqiHourListView extends HorizontalScrollView {
    private Context context;
    private EqualChildrenLinearLayout root;

    private Info info;
    private List<Hourfc> hourfcs = new ArrayList<>();
    private OnValueChangedListener<Forecast> onValueChangedListener;
    /**
     * Index into hourfcs of the leading visible hour; init(Info) resets it to -1 so the first
     * in-range setScrollIndex call is never filtered out as unchanged.
     */
    private int scrollIndex = -1;
    /**
     * Date string last passed to the listener; setScrollIndex notifies only when the new day
     * string differs from it.
     */
    private String oldDay = "";

    /**
     * Pending one-shot layout listeners, kept so a later init(Info) can unregister them before
     * they act on discarded cells.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ViewTreeObserver.OnGlobalLayoutListener widthListener;

    public AqiHourListView(Context context) {
        super(context);
        init(context);
    }

    public AqiHourListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AqiHourListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AqiHourListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // A HorizontalScrollView holds a single direct child, so every cell goes into root rather
        // than into this view.
        addView(root = new EqualChildrenLinearLayout(context));
    }

    public void setOnValueChangedListener(OnValueChangedListener<Forecast> listener) {
        onValueChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int horizStart, int vertStart, int oldHorizStart, int oldVertStart) {
        super.onScrollChanged(horizStart, vertStart, oldHorizStart, oldVertStart);

        // The first child whose start lies right of the scroll offset ends the search, and the one
        // before it is the leading visible cell; an offset before child 0 gives -1, which
        // setScrollIndex ignores.
        int index = 0;
        for (int i = 0, l = root.getChildCount(); i < l; ++i)
            if (horizStart < root.getChildStart(i)) {
                index = i - 1;
                break;
            }
        if (index >= 0 && index < root.getChildCount())
            index = (Integer) root.getChildAt(index).getTag();
        setScrollIndex(index);
    }

    /**
     * Returns false, with no cells left, when there is no hourly data or no hour has an AQI value.
     */
    public boolean init(Info info) {

        ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();

        // Listeners left from a previous call capture the old views list and would resize or
        // scroll using discarded cells.
        if (layoutListener != null) {    //remove old listener
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        if (widthListener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(widthListener);
            widthListener = null;
        }
        root.removeAllViews();

        this.info = info;
        scrollIndex = -1;
        oldDay = "";

        Weather weather = info.weather;

        if (weather == null || weather.hourfc == null) {
            // A null list makes setScrollIndex ignore scroll events until the next successful
            // init.
            hourfcs = null;
            return false;
        }

        List<Hourfc> hourfcs = weather.hourfc;
        this.hourfcs = hourfcs;
        int size = hourfcs.size();

        if (size <= 0)
            return false;

        // Current time truncated to the whole hour, e.g. 14:37:12 becomes 14:00:00, so an hourly
        // entry can match it exactly.
        Calendar timeZero = Calendar.getInstance();
        timeZero.set(Calendar.MINUTE, 0);
        timeZero.set(Calendar.SECOND, 0);
        timeZero.set(Calendar.MILLISECOND, 0);

        //时间戳与时间零点的比较结果,得到当前时间
        int todayIndex = -1;
        boolean past = true;

        // Stops at the first entry at or after the current hour: an exact match sets todayIndex, a
        // later entry leaves todayIndex at -1 with past false, and if there is none past stays
        // true and every cell is greyed. Example: entries 12:00, 13:00, 14:00, 15:00 at 14:37 give
        // todayIndex 2.
        for (int i = 0; i < size; ++i) {
            Hourfc hourfc = hourfcs.get(i);
            Calendar hour = Calendar.getInstance();
            hour.setTime(hourfc.getHourDate());

            int compare = hour.compareTo(timeZero);

            if (compare == 0) {
                todayIndex = i;
                past = false;
                break;
            }

            if (compare > 0) {
                past = false;
                break;
            }
        }

        int lightColor = context.getColor(R.color.text_light);
        // -- AQI list --
        List<TextView> views = new ArrayList<>();

        for (int i = 0; i < size; ++i) {
            Hourfc hourfc = hourfcs.get(i);
            // Hours without AQI get no cell, so child positions and hourfcs indices can differ.
            if (hourfc.aqi == null)
                continue;

            View view = LayoutInflater.from(context).inflate(R.layout.item_aqi_hour, null);
            root.addView(view);
            // The hourfcs index, read back by onScrollChanged and by the initial scroll listener.
            view.setTag(i);

            TextView hour = view.findViewById(R.id.item_hour_aqi_time);
            TextView text = view.findViewById(R.id.item_hour_aqi_value);
            TextView textAqi = view.findViewById(R.id.item_hour_aqi);

            // When todayIndex is -1 and past is false, i < todayIndex never holds, so no cell is
            // greyed.
            if (past || i < todayIndex) {
                hour.setTextColor(lightColor);
                text.setTextColor(lightColor);
                view.setBackgroundResource(R.drawable.item_history_vertical);
            }

            int aqiGrade = WeatherManager.getAqiGrade(hourfc.aqi);
            text.setText(hourfc.aqi.toString());
            text.setTextColor(WeatherManager.getAqiGradeColor(aqiGrade));
            textAqi.setText(WeatherManager.getAqiGradeShortText(aqiGrade));
            textAqi.setBackgroundResource(WeatherManager.getAqiGradeBackground(aqiGrade));

            views.add(textAqi);

            if (i == todayIndex)
                hour.setText(MainApplication.getResString(R.string.now));
            else {
                Calendar cal = Calendar.getInstance();
                cal.setTime(hourfc.getHourDate());

                // Midnight cells show month and day instead of the hour, marking where a new day
                // starts in the strip.
                if (cal.get(Calendar.HOUR_OF_DAY) == 0)
                    hour.setText(DataConvert.convertToMonthDay(hourfc.getHourDate()));
                else
                    hour.setText(DataConvert.convertToHour24(hourfc.getHourDate()));
            }
        }
        // -- AQI list end --

        final int aqiLastIndex = views.size() - 1;

        // No hour had AQI, so there is nothing to size or scroll.
        if (aqiLastIndex < 0)
            return false;

        final TextView lastView = views.get(aqiLastIndex);

        // Runs on each layout pass until every grade label has a positive width, then gives all
        // labels the widest width as their minimum and unregisters itself; the last label's width
        // seeds the maximum, so the loop skips it.
        viewTreeObserver.addOnGlobalLayoutListener(widthListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = lastView.getWidth();

                if (width > 0) {
                    for (int i = 0; i < aqiLastIndex; ++i) {      //获取最大宽度
                        int w = views.get(i).getWidth();

                        // A label not yet laid out aborts this pass; the listener stays registered
                        // and retries on the next one.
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

        // Set before layout so the listener first receives the current hour's day, or the first
        // hour's day when no entry matches the current hour.
        setScrollIndex(todayIndex == -1 ? 0 : todayIndex);

        // Once root has a width, scrolls to the last cell whose hourfcs index is at or below
        // scrollIndex, which still finds a cell when the hour at scrollIndex has none; the scroll
        // can then pass through onScrollChanged.
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (root.getWidth() > 0) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    layoutListener = null;
                    int child = 0;
                    for (int i = 0, l = root.getChildCount(); i < l; ++i)
                        if ((Integer) root.getChildAt(i).getTag() <= scrollIndex)
                            child = i;
                    scrollTo(root.getChildStart(child), 0);
                }
            }
        });

        return true;
    }

    private void setScrollIndex(int newIndex) {
        // Ignores out-of-range indices, repeats of the current index, and calls made while no
        // hourly data is loaded.
        if (hourfcs != null && newIndex != scrollIndex && newIndex >= 0 && newIndex < hourfcs.size()) {
            scrollIndex = newIndex;

            if (onValueChangedListener != null && info != null) {
                Weather weather = info.weather;

                if (weather != null) {
                    String day = DataConvert.convertToDate(hourfcs.get(newIndex).getHourDate());

                    // Only a day change notifies: scrolling from 23:00 to 00:00 of the next day
                    // fires once, while moving between hours of one day does not.
                    if (!day.equals(oldDay)) {
                        oldDay = day;
                        onValueChangedListener.onChanged(weather.getForecast(day));
                    }
                }
            }
        }
    }
}
