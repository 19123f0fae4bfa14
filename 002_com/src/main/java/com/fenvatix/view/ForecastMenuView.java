/*
 * Shows the forecast days as a horizontal, scrollable strip of tabs and tracks which one is
 * selected. init(int, Weather) stores the selection and data, and updateView rebuilds one item per
 * entry of weather.forecast15 inside an EqualChildrenLinearLayout, tagging each item view with a
 * ViewHolder for its weekday text and underline. Tapping an item calls setSelectedIndex, which
 * restyles the old and new holders, scrolls the strip and reports the new index to the listener.
 * Lunar labels use the same month-name tracking as the other forecast views.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.fenvatix.listener.OnItemClickListener;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.EqualChildrenLinearLayout;

import java.util.Calendar;
import java.util.List;

public class ForecastMenuView extends HorizontalScrollView {
    /**
     * The holder currently styled as selected; set by ViewHolder.setSelected(true) and used to
     * undo that style when the selection moves.
     */
    private ViewHolder oldHolder;
    /**
     * The scroll view's only child; every item lives here.
     */
    private EqualChildrenLinearLayout root;
    private Context context;
    /**
     * Kept across rebuilds, so updateView restyles the same index; a value past the last item
     * selects nothing.
     */
    private int selectedIndex;
    private OnItemClickListener onItemClickListener;
    private Weather weather;

    public ForecastMenuView(Context context) {
        super(context);
        init(context);
    }

    public ForecastMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ForecastMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ForecastMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Created in every constructor path, so the container exists before any rebuild.
        root = new EqualChildrenLinearLayout(context);
        root.setGravity(Gravity.BOTTOM);
        this.addView(root);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Sets the selection directly, without the range check or listener call of setSelectedIndex.
     */
    public void init(int selectedIndex, Weather weather) {
        this.selectedIndex = selectedIndex;
        this.weather = weather;
        updateView();
    }

    public void updateView() {
        root.removeAllViews();
        if (weather == null || weather.forecast15 == null) {
            return;
        }
        List<Forecast> forecasts = weather.forecast15;
        int count = forecasts.size();
        if (count <= 0) {
            return;
        }
        int todayIndex = weather.getTodayForecastIndex();
        int vLunarDay = 0; //显示农历月份的农历日
        int vLunarMonth = 0; //农历月
        for (int i = 0; i < count; i++) {
            Forecast forecast = forecasts.get(i);
            // This local root is the item view and shadows the field; the container is reached as
            // this.root.
            View root = LayoutInflater.from(context).inflate(R.layout.item_forecast_menu, null);
            this.root.addView(root);
            ViewHolder holder = new ViewHolder();
            //视图部件
            TextView date = (TextView) root.findViewById(R.id.item_forecast_menu_date);
            TextView lunar = (TextView) root.findViewById(R.id.item_forecast_menu_lunar);
            TextView holiday = (TextView) root.findViewById(R.id.item_forecast_menu_holiday);
            TextView hideHoliday = (TextView) root.findViewById(R.id.item_forecast_menu_hide_holiday);
            holder.week = (TextView) root.findViewById(R.id.item_forecast_menu_week);
            holder.line = root.findViewById(R.id.item_forecast_menu_line);
            //日期
            LunarCalendar lunarCalendar = LunarDate.getLunarCalendar(forecast.getDayDate());
            //星期
            if (i == todayIndex) {
                vLunarDay = lunarCalendar.chineseDay;
                vLunarMonth = lunarCalendar.chineseMonth;
                holder.week.setText(MainApplication.getResString(R.string.today));
            } else {
                // Before today vLunarMonth is 0, so past items leave the tracking alone.
                if (vLunarMonth != 0) { //农历月份变更时，从新月第一天开始
                    if (lunarCalendar.chineseMonth != vLunarMonth) {
                        vLunarDay = 1;
                        vLunarMonth = lunarCalendar.chineseMonth;
                    }
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(forecast.getDayDate());
                holder.week.setText(LunarDate.getWeek(calendar));
            }
            date.setText(DataConvert.convertToMonthDay(forecast.getDayDate()));
            // Showing a badge hides its placeholder twin; items with neither keep the layout's
            // default visibility for both.
            if (lunarCalendar.isHoliday) {
                holiday.setVisibility(VISIBLE);
                hideHoliday.setVisibility(INVISIBLE);
            } else if (lunarCalendar.isWorkday) {
                holiday.setVisibility(VISIBLE);
                hideHoliday.setVisibility(INVISIBLE);
                holiday.setBackgroundResource(R.drawable.workday_bg);
                holiday.setText(MainApplication.getResString(R.string.workday));
            }
            //农历
            if (Validation.isBlank(lunarCalendar.festival)) { //没有重大节日
                if (lunarCalendar.chineseDay == vLunarDay) { //月第一天
                    if (i + 1 < count) {
                        //和下一天农历月份不一样，显示日
                        LunarCalendar lunarNext = LunarDate.getLunarCalendar(forecasts.get(i + 1).getDayDate());
                        if (lunarCalendar.chineseMonth != lunarNext.chineseMonth) {
                            lunar.setText(lunarCalendar.lunarDay);
                        } else {
                            // Unlike the list and top views, the month name keeps the default text
                            // colour here.
                            lunar.setText(lunarCalendar.lunarMonth);
                        }
                    } else { //直接显示日
                        lunar.setText(lunarCalendar.lunarDay);
                    }
                } else { //正常日
                    lunar.setText(lunarCalendar.lunarDay);
                }
            } else {  //有节日时显示节日
                lunar.setText(lunarCalendar.festival);
                if (lunarCalendar.chineseDay == vLunarDay) { //月份顺延到下一天显示
                    vLunarDay += 1;
                }
            }
            // Styles the item and makes oldHolder point at it; no listener call happens during a
            // rebuild.
            if (i == selectedIndex) {
                holder.setSelected(true);
            }
            root.setTag(holder);
            final int index = i;
            // Tapping the already selected item does nothing, since setSelectedIndex returns early
            // for the same index.
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //切换
                    setSelectedIndex(index);
                }
            });
        }
        //滚动到指定位置，未布局时延迟
        scrollToSelectedItem();
    }

    public void setSelectedIndex(int selectedIndex) {
        // Same index or one outside the built items is ignored, so the listener only hears real
        // changes.
        if (selectedIndex == this.selectedIndex) {
            return;
        }
        if (selectedIndex < 0 || selectedIndex >= root.getChildCount()) {
            return;
        }
        this.selectedIndex = selectedIndex;
        // oldHolder is null until some item has been selected.
        if (oldHolder != null) {
            oldHolder.setSelected(false);
        }
        View child = root.getChildAt(selectedIndex);
        // The tag set in updateView carries this item's holder.
        ViewHolder holder = (ViewHolder) child.getTag();
        holder.setSelected(true);
        //滚动到指定位置，未布局时延迟
        scrollToSelectedItem();
        //返回
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(selectedIndex);
        }
    }

    //滚动到选择item，并在其前面保留一项
    private void scrollToSelectedItem() {
        // A width of 0 means the strip is not laid out yet, so the scroll waits for a layout pass.
        if (root.getWidth() > 0) {
            // Keeps one item before the selection in view: selection 5 scrolls to where
            // root.getChildStart places item 4, selection 0 to item 0.
            int index = selectedIndex >= 1 ? selectedIndex - 1 : selectedIndex;
            scrollTo(root.getChildStart(index), 0);
        } else {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // selectedIndex is read when the listener fires, so it scrolls to the latest
                    // selection even if several calls queued listeners before layout.
                    if (root.getWidth() > 0) {
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int index = selectedIndex >= 1 ? selectedIndex - 1 : selectedIndex;
                        scrollTo(root.getChildStart(index), 0);
                    }
                }
            });
        }
    }

    /**
     * Inner class: it reads the view's context and writes oldHolder.
     */
    class ViewHolder {
        TextView week;
        View line;

        public void setSelected(boolean selected) {
            if (selected) {
                // Selected: white underline and the font7 size; deselected: transparent underline
                // and the font6 size.
                line.setBackgroundColor(context.getColor(R.color.line_white));
                week.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font7));
                oldHolder = this;
            } else {
                line.setBackgroundColor(context.getColor(R.color.transparent));
                week.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font6));
            }
        }
    }
}
