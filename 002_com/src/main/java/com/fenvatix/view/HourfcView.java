/*
 * Shows an hourly forecast as a horizontally scrolling strip of aligned columns, with top and
 * bottom rows, a chart between them, and shaded strips behind hours already past. updateView finds
 * the current hour in the data, fills the rows, and then waits for a layout pass in which every
 * cell has a measured width. Only then can it pick one column width, apply it to both rows and the
 * chart, and scroll to the current hour. Scrolling maps the left edge to a column index, and the
 * listener hears each time that column falls on a new day, with that day's forecast.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.fenvatix.R;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Hourfc;
import com.fenvatix.info.Info;
import com.fenvatix.info.Weather;
import com.fenvatix.listener.OnValueChangedListener;
import com.fenvatix.view.extend.InterceptTouchHorizontalScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HourfcView extends InterceptTouchHorizontalScrollView {
    /**
     * Kept so later updates can create the history strip views.
     */
    private Context context;
    private Info info;
    private List<Hourfc> hourfcs = new ArrayList<>();
    private OnValueChangedListener<Forecast> onValueChangedListener;
    /**
     * Pending listener that does the first scroll once the chart has been laid out, held so a new
     * update can remove it first.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private LinearLayout root;
    private HourfcTopView topView;
    private HourfcChartView chartView;
    private HourfcBottomView bottomView;

    /**
     * Shared column width in pixels; stays 0 until the cells have been measured, which stops
     * scroll handling from dividing by zero.
     */
    private int itemWidth;
    /**
     * Index of the column at the left edge; -1 means none has been chosen since the last update.
     */
    private int scrollIndex = -1;
    /**
     * Raised by each update so that layout callbacks from an older update can see they are stale
     * and quit.
     */
    private int updateGeneration;

    /**
     * Day of the last column reported to the listener, so it is told only when the day changes.
     */
    private String oldDay = "";

    public HourfcView(Context context) {
        super(context);
        init(context);
    }

    public HourfcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HourfcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HourfcView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // The inflated layout is the scroll view's only child, and the rows and chart are looked
        // up inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_hourfc, null);
        addView(view);

        root = view.findViewById(R.id.view_hourfc_root);
        topView = view.findViewById(R.id.view_hourfc_top);
        chartView = view.findViewById(R.id.view_hourfc_chart);
        bottomView = view.findViewById(R.id.view_hourfc_bottom);
    }

    public void setOnValueChangedListener(OnValueChangedListener<Forecast> onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The left scroll offset divided by the column width gives the leftmost column, e.g.
        // offset 370 with width 120 gives index 3.
        super.onScrollChanged(l, t, oldl, oldt);

        if (itemWidth > 0) {
            setScrollIndex(l / itemWidth);
        }
    }

    public void init(Info info, List<Hourfc> hourfcs) {
        this.info = info;
        this.hourfcs = hourfcs;

        updateView();
    }

    public void updateView() {
        // Drop the first-scroll listener of an earlier update so it can't scroll with stale sizes.
        if (layoutListener != null) {
            chartView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        // Clears the history strips and resets width, index and day, so nothing from the previous
        // data survives.
        root.removeAllViews();
        itemWidth = 0;
        scrollIndex = -1;
        oldDay = "";
        final int generation = ++updateGeneration;

        if (info != null && !hourfcs.isEmpty()) {
            // Cut the current time down to the whole hour so it can equal an entry's hour exactly.
            Calendar now = Calendar.getInstance();
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);

            int nowIndex = -1, historyCount = 0;
            boolean isAllExpired = true;
            // Counts the entries that come before the current hour and stops at the first entry at
            // or after it, which relies on the list being in time order. For example, at 14:37
            // with entries 12:00, 13:00, 14:00 and 15:00, historyCount is 2 and nowIndex is 2. If
            // every entry is earlier, isAllExpired stays true, nowIndex stays -1 and historyCount
            // is the list size.
            for (int i = 0; i < hourfcs.size(); i++) {
                Hourfc hourfc = hourfcs.get(i);
                Calendar hourTime = Calendar.getInstance();
                hourTime.setTime(hourfc.getHourDate());
                int compareResult = hourTime.compareTo(now);
                if (compareResult == 0) {
                    nowIndex = i;
                    isAllExpired = false;
                    break;
                } else if (compareResult > 0) {
                    isAllExpired = false;
                    break;
                }

                historyCount++;
            }

            topView.init(nowIndex, isAllExpired, info, hourfcs);
            bottomView.init(nowIndex, isAllExpired, hourfcs);

            // Find largest width
            int lastIndex = bottomView.getChildCount() - 1;
            // Sizing needs real cell widths, so it waits for layout through the last bottom cell.
            if (lastIndex >= 0) {
                View childView = bottomView.getChildAt(lastIndex);

                int finalNowIndex = nowIndex;
                boolean finalIsAllExpired = isAllExpired;
                int finalHistoryCount = historyCount;
                childView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A newer update has started, so this callback's captured values no longer
                        // apply.
                        if (generation != updateGeneration) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        }
                        int childCount = bottomView.getChildCount();
                        if (childCount > 0) {
                            int selfWidth = getWidth(), childWidth = childView.getWidth();
                            if (selfWidth > 0 && childWidth > 0) {
                                // Takes the widest top or bottom cell. Any cell not yet measured
                                // makes the callback return while still registered, so it tries
                                // again on the next layout pass.
                                for (int i = 0; i <= lastIndex; i++) {
                                    int topChildWidth = topView.getChildAt(i).getWidth();
                                    if (topChildWidth > 0) {
                                        if (topChildWidth > childWidth)
                                            childWidth = topChildWidth;
                                    } else {
                                        return;
                                    }
                                    int bottomChildWidth = bottomView.getChildAt(i).getWidth();
                                    if (bottomChildWidth > 0) {
                                        if (bottomChildWidth > childWidth)
                                            childWidth = bottomChildWidth;
                                    } else {
                                        return;
                                    }
                                }
                                childView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // Stretches the columns when they don't fill the view. For
                                // example, 6 columns of 80 in a 600-pixel view take 480, so each
                                // becomes 100. Otherwise the widest cell sets the width and the
                                // strip scrolls.
                                itemWidth = (childWidth * childCount < selfWidth) ? selfWidth / childCount : childWidth;

                                chartView.init(finalNowIndex, finalIsAllExpired, finalHistoryCount, hourfcs, itemWidth);

                                // Gives each top and bottom cell the same width, so the rows line
                                // up with the chart's columns.
                                for (int i = 0; i < childCount; i++) {
                                    View child = topView.getChildAt(i);
                                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                                    layoutParams.width = itemWidth;
                                    child.setLayoutParams(layoutParams);

                                    child = bottomView.getChildAt(i);
                                    layoutParams = child.getLayoutParams();
                                    layoutParams.width = itemWidth;
                                    child.setLayoutParams(layoutParams);
                                }

                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                                // One shaded strip per past hour, each one column wide, marks the
                                // history columns.
                                for (int i = 0; i < finalHistoryCount; i++) {
                                    View child = new View(context);
                                    root.addView(child, layoutParams);
                                    child.setBackgroundResource(R.drawable.item_history_vertical);
                                }

                                // Sets the start column to the current hour, or the first one, and
                                // tells the listener its day.
                                setScrollIndex((finalNowIndex != -1) ? finalNowIndex : 0);

                                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // Scrolling has to wait until the chart has a width, since
                                        // before that there is nothing to scroll over.
                                        if (chartView.getWidth() > 0) {
                                            chartView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            layoutListener = null;

                                            // Scrolls the chosen column to the left edge; the
                                            // resulting scroll callback gives the same index, so
                                            // setScrollIndex does nothing again.
                                            scrollTo(itemWidth * scrollIndex, 0);
                                        }
                                    }
                                };
                                chartView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                            }
                        } else {
                            childView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        } else {
            topView.clear();
            bottomView.clear();
            chartView.clear();
        }
    }

    private void setScrollIndex(int scrollIndex) {
        // Ignores a repeat of the current index and any index outside the data, which also covers
        // an empty list.
        if (scrollIndex == this.scrollIndex || scrollIndex < 0 || scrollIndex >= hourfcs.size())
            return;

        this.scrollIndex = scrollIndex;

        // oldDay only changes while a listener is set, so a listener added later still hears the
        // next day change.
        if (onValueChangedListener != null) {
            Weather weather = info.weather;
            if (weather != null) {
                String newDay = DataConvert.convertToDate(hourfcs.get(scrollIndex).getHourDate());
                if (!newDay.equals(oldDay)) {
                    oldDay = newDay;
                    onValueChangedListener.onChanged(weather.getForecast(newDay));
                }
            }
        }
    }
}
