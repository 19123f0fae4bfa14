/*
 * Builds a strip of moon-phase day cells from a Weather object and keeps one cell selected. Each
 * cell shows the weekday, lunar date or festival, and holiday or workday badges, and past days are
 * greyed. init(Weather) stores the data and calls updateView. updateView tears down the previous
 * cells and any pending scroll listener, inflates one cell per MoonPhase, selects a default cell,
 * then scrolls to it once layout gives the container a width. Each cell's ViewHolder sits in its
 * view tag, and setSelectedIndex reads it back, swaps the highlight through the shared oldHolder
 * and reports every selection to the OnItemClickListener.
 */
package com.fenvatix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.MoonPhase;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnItemClickListener;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.EqualChildrenLinearLayout;
import com.fenvatix.view.extend.InterceptTouchHorizontalScrollView;

import java.util.Calendar;
import java.util.List;

public class MoonPhaseView extends InterceptTouchHorizontalScrollView {

    private Context context;

    /**
     * Index of the highlighted cell in root, or -1 when none. updateView resets it to -1 so that
     * its own later setSelectedIndex call is never ignored as a repeat.
     */
    private int selectedIndex = -1;

    private Weather weather;

    /**
     * Holds one inflated cell per moon phase in list order, so a child index equals the MoonPhase
     * index; setSelectedIndex and the scroll code rely on this.
     */
    private EqualChildrenLinearLayout root;

    /**
     * Holder last marked selected. ViewHolder.setSelected(true) sets it, so the next selection can
     * clear that highlight.
     */
    private ViewHolder oldHolder;

    /**
     * Pending post-layout scroll callback, kept so a rebuild can detach it before it scrolls to a
     * stale position.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private OnItemClickListener onItemClickListener;

    public MoonPhaseView(Context context) {
        super(context);
        init(context);
    }

    public MoonPhaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoonPhaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MoonPhaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        root = new EqualChildrenLinearLayout(context);
        addView(root);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the data and rebuilds at once; a null Weather leaves the strip empty.
     */
    public void init(Weather weather) {
        this.weather = weather;
        updateView();
    }

    public void updateView() {
        ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
        // Detach a scroll listener from an earlier build that has not fired yet; otherwise it
        // would still scroll after this rebuild.
        if (layoutListener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        root.removeAllViews();
        selectedIndex = -1;
        if (weather == null || weather.moon_phases == null) {
            return;
        }
        List<MoonPhase> moonPhases = weather.moon_phases;
        int length = moonPhases.size();
        if (length <= 0) {
            return;
        }
        // Position of today's entry, or -1 when today is not in the list.
        int todayIndex = weather.getTodayMoonIndex();
        boolean isHistory = false;
        // Today is absent, so decide whether the whole list lies in the past by comparing the last
        // entry's date with today at 00:00. For example, a last date of yesterday gives isHistory
        // true and greys every cell, while a last date of today at midnight compares equal and
        // does not.
        if (todayIndex == -1) {
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            Calendar lastDay = Calendar.getInstance();
            lastDay.setTime(moonPhases.get(length - 1).getDayDate());
            isHistory = lastDay.compareTo(now) < 0;
        }
        int historyColor = context.getColor(R.color.text_light);
        int monthColor = context.getColor(R.color.text_month);
        int holidayColor = context.getColor(R.color.text_holiday);
        int weekHolidayColor = context.getColor(R.color.text_green);
        Size size = ConfigManager.getMoonSize(context);
        MoonPhase moonPhase;
        // Trackers for placing the lunar month name: the lunar month seen so far, and the lunar
        // day whose cell should show the month name. Both stay 0 until today's cell is reached.
        int lastChineseMonth = 0;
        int lastChineseDay = 0;
        for (int i = 0; i < length; i++) {
            moonPhase = moonPhases.get(i);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.item_moon_phase, null);
            root.addView(view);
            ViewHolder holder = new ViewHolder();
            // A cell is past if the whole list is past or it comes before today; when todayIndex
            // is -1 the second test is always false.
            holder.isHistory = isHistory || i < todayIndex;
            holder.layout = view.findViewById(R.id.item_moon_phase_layout);
            TextView week = view.findViewById(R.id.item_moon_phase_week);
            TextView holiday = view.findViewById(R.id.item_moon_phase_holiday);
            TextView hideHoliday = view.findViewById(R.id.item_moon_phase_hide_holiday);
            TextView time = view.findViewById(R.id.item_moon_phase_time);
            TextView lunar = view.findViewById(R.id.item_moon_phase_lunar);
            ImageView icon = view.findViewById(R.id.item_moon_phase_icon);
            TextView name = view.findViewById(R.id.item_moon_phase_name);
            if (holder.isHistory) {
                week.setTextColor(historyColor);
                time.setTextColor(historyColor);
                lunar.setTextColor(historyColor);
                name.setTextColor(historyColor);
                holder.layout.setBackgroundResource(R.drawable.moon_history_item);
            }
            LunarCalendar lunarCalendar = LunarDate.getLunarCalendar(moonPhase.getDayDate());
            // Today's cell seeds the trackers with its own lunar month and day. It therefore shows
            // the month name itself, unless it has a festival or the next day starts a new month.
            if (i == todayIndex) {
                lastChineseMonth = lunarCalendar.chineseMonth;
                lastChineseDay = lunarCalendar.chineseDay;
                week.setText(MainApplication.getResString(R.string.today));
            } else {
                // After today, the first cell in a new lunar month moves the label target to day 1
                // of that month. Before today the month tracker is still 0, so this branch is
                // skipped.
                if (lastChineseMonth != 0 && lunarCalendar.chineseMonth != lastChineseMonth) {
                    lastChineseMonth = lunarCalendar.chineseMonth;
                    lastChineseDay = 1;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(moonPhase.getDayDate());
                week.setText(LunarDate.getWeek(calendar));
            }
            time.setText(DataConvert.convertToMonthDay(moonPhase.getDayDate()));
            // A holiday shows the badge as the layout defines it, while a workday reuses the same
            // badge with the workday background and text.
            if (lunarCalendar.isHoliday) {
                holiday.setVisibility(View.VISIBLE);
                hideHoliday.setVisibility(View.INVISIBLE);
            } else if (lunarCalendar.isWorkday) {
                holiday.setVisibility(View.VISIBLE);
                hideHoliday.setVisibility(View.INVISIBLE);
                holiday.setBackgroundResource(R.drawable.workday_bg);
                holiday.setText(MainApplication.getResString(R.string.workday));
            }
            if (lunarCalendar.isWeekHoliday) {
                week.setTextColor(holidayColor);
            }
            if (Validation.isBlank(lunarCalendar.festival)) {
                // Show the month name only on the target day, and only if a next cell exists in
                // the same lunar month. The last cell, or a day whose successor starts a new
                // month, shows its day instead.
                if (lunarCalendar.chineseDay == lastChineseDay && i + 1 < length) {
                    LunarCalendar nextDay = LunarDate.getLunarCalendar(moonPhases.get(i + 1).getDayDate());
                    if (lunarCalendar.chineseMonth != nextDay.chineseMonth) {
                        lunar.setText(lunarCalendar.lunarDay);
                    } else {
                        lunar.setTextColor(monthColor);
                        lunar.setText(lunarCalendar.lunarMonth);
                    }
                } else {
                    lunar.setText(lunarCalendar.lunarDay);
                }
            } else {
                lunar.setTextColor(weekHolidayColor);
                lunar.setText(lunarCalendar.festival);
                // A festival takes the target day's text, so the month name moves to the next
                // lunar day. For example, a festival on target day 1 makes day 2 show the month
                // name.
                if (lunarCalendar.chineseDay == lastChineseDay) {
                    lastChineseDay++;
                }
            }
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = size.getWidth();
            params.height = size.getHeight();
            icon.setLayoutParams(params);
            // moon_icon must parse as an integer, or parseInt throws NumberFormatException and the
            // rebuild stops partway. The parsed value picks the drawable, which is loaded without
            // disk caching or animation.
            Glide.with(context).load(WeatherManager.getMoonBlackRes(Integer.parseInt(moonPhase.moon_icon)))
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);
            name.setText(moonPhase.name);
            final int finalI = i;
            view.setTag(holder);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedIndex(finalI);
                }
            });
        }
        // With no entry for today, the default selection is the second cell when there are at
        // least two, else the first.
        if (todayIndex == -1) {
            if (length > 1) {
                todayIndex = 1;
            } else {
                todayIndex = 0;
            }
        }
        // Selects and notifies the listener before layout, so the callback fires even without a
        // user tap.
        setSelectedIndex(todayIndex);
        //布局完成后再滚动
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Wait for a non-zero width, then remove this listener once and scroll to
                // whichever cell is selected at that moment; a tap made before layout wins over
                // the default.
                if (root.getWidth() > 0) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    layoutListener = null;
                    scrollTo(root.getChildStart(selectedIndex), 0);
                }
            }
        });
    }

    public void setSelectedIndex(int selectedIndex) {
        // Ignores repeats and any index outside the current children, so -1 or a stale index after
        // a rebuild with fewer cells does nothing.
        if (selectedIndex == this.selectedIndex || selectedIndex < 0 || selectedIndex >= root.getChildCount()) {
            return;
        }
        this.selectedIndex = selectedIndex;
        // Clear the previous highlight first; the new holder then records itself as oldHolder.
        if (oldHolder != null) {
            oldHolder.setSelected(false);
        }
        ViewHolder holder = (ViewHolder) root.getChildAt(selectedIndex).getTag();
        holder.setSelected(true);
        // Fires for taps and for programmatic selections alike.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(selectedIndex);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Per-cell state kept in the cell view's tag: the background layout, and whether the cell is
     * past, which chooses between the normal and grey drawable pairs.
     */
    class ViewHolder {

        LinearLayout layout;

        boolean isHistory;

        public void setSelected(boolean isSelected) {
            if (isSelected) {
                layout.setBackgroundResource(isHistory ? R.drawable.moon_history_item_pressed : R.drawable.moon_item_pressed);
                //保存当前选中的holder
                oldHolder = this;
            } else {
                layout.setBackgroundResource(isHistory ? R.drawable.moon_history_item : R.drawable.moon_item);
            }
        }
    }
}
