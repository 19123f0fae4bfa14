/*
 * Builds a horizontal strip of day cards from the XianHao entries of a Weather object. Each card
 * shows the weekday or today text, the date, a lunar or festival label, a holiday or workday tag,
 * and one circle per number in f_number. init(Weather) stores the data and calls updateView, which
 * rebuilds every card, greys past days and registers a global layout listener. That listener
 * scrolls to today's card once the row has a width. A card click reports its position through the
 * item click listener.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.Weather;
import com.fenvatix.info.XianHao;
import com.fenvatix.listener.OnItemClickListener;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.CircleTextView;
import com.fenvatix.view.extend.EqualChildrenLinearLayout;
import com.fenvatix.view.extend.InterceptTouchHorizontalScrollView;

import java.util.Calendar;
import java.util.List;

//限号控件
public class XianHaoView extends InterceptTouchHorizontalScrollView {

    /**
     * Only child of the scroll view. It holds one inflated card per entry and supplies
     * getChildStart for the scroll target.
     */
    private EqualChildrenLinearLayout root;

    private Context context;
    /**
     * Pending scroll listener, kept so the next updateView can remove it before it fires for an
     * outdated list.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Weather weather;
    private OnItemClickListener onItemClickListener;

    public XianHaoView(Context context) {
        super(context);
        init(context);
    }

    public XianHaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XianHaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public XianHaoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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

    public void init(Weather weather) {
        this.weather = weather;
        updateView();
    }

    //更新限号
    public void updateView() {
        ViewTreeObserver obs = root.getViewTreeObserver();
        if (null != layoutListener) {
            obs.removeOnGlobalLayoutListener(layoutListener);//防止重复添加监听
            layoutListener = null;
        }
        // Cards are always rebuilt. With no weather, no list or an empty list, the strip is left
        // empty.
        root.removeAllViews();
        if (null == weather || null == weather.xianhao) {
            return;
        }
        List<XianHao> list = weather.xianhao;
        int size = list.size();
        if (size <= 0) {
            return;
        }
        // A result of -1 means today is not in the list.
        int xianHaoIndex = weather.getTodayXianHaoIndex();
        boolean hasDate = false;
        //列表中没有今天时，判断是否全部是过去的日期
        if (xianHaoIndex == -1) {
            // Today's midnight. If the last entry's date lies before it, hasDate becomes true and
            // every card is greyed as past.
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            Calendar cal = Calendar.getInstance();
            cal.setTime(list.get(size - 1).getDayDate());
            hasDate = cal.compareTo(now) < 0;
        }
        //高亮标记指定，农历显示指定
        int todayPosition = 0;
        // todayPosition holds the lunar month and todayDay the lunar day whose card gets the month
        // marker. Both stay 0 until today's card is reached.
        int todayDay = 0;
        int colorHistory = context.getColor(R.color.text_light);
        int colorXianHaoDay = context.getColor(R.color.text_month);
        int colorFestival = context.getColor(R.color.text_holiday);
        int colorWeek = context.getColor(R.color.text_green);
        for (int i = 0; i < size; i++) {
            XianHao xianHao = list.get(i);
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_xianhao, null);
            root.addView(rootView);
            TextView weekTv = rootView.findViewById(R.id.item_xianhao_week);
            TextView holidayTv = rootView.findViewById(R.id.item_xianhao_holiday);
            TextView holidayHideTv = rootView.findViewById(R.id.item_xianhao_hide_holiday);
            TextView timeTv = rootView.findViewById(R.id.item_xianhao_time);
            TextView lunarTv = rootView.findViewById(R.id.item_xianhao_lunar);
            TextView lblTv = rootView.findViewById(R.id.item_xianhao_lbl);
            LinearLayout llNumber = rootView.findViewById(R.id.item_xianhaos);
            // Cards before today's index are greyed. With index -1 this happens only when hasDate
            // is set.
            if (hasDate || i < xianHaoIndex) {
                weekTv.setTextColor(colorHistory);
                timeTv.setTextColor(colorHistory);
                lunarTv.setTextColor(colorHistory);
                lblTv.setTextColor(colorHistory);
                rootView.setBackgroundResource(R.drawable.item_history_vertical);
            }
            //设置时间
            LunarCalendar lunar = LunarDate.getLunarCalendar(xianHao.getDayDate());
            if (i == xianHaoIndex) {
                weekTv.setText(MainApplication.getResString(R.string.today));
                todayPosition = lunar.chineseMonth;
                todayDay = lunar.chineseDay;
            } else {
                //跨月，调整限号日
                if (todayPosition != 0 && lunar.chineseMonth != todayPosition) {
                    // Reached after today's card when the lunar month changes; the marker moves to
                    // day 1 of the new month.
                    todayPosition = lunar.chineseMonth;
                    todayDay = 1;
                }
                Calendar c = Calendar.getInstance();
                c.setTime(xianHao.getDayDate());
                weekTv.setText(LunarDate.getWeek(c));
            }
            //设置通用
            timeTv.setText(DataConvert.convertToMonthDay(xianHao.getDayDate()));
            // A holiday shows the tag with its layout defaults, while a workday restyles the same
            // tag. In both cases the placeholder becomes INVISIBLE, which still keeps its space.
            if (lunar.isHoliday) {
                holidayTv.setVisibility(View.VISIBLE);
                holidayHideTv.setVisibility(View.INVISIBLE);
            } else if (lunar.isWorkday) {
                holidayTv.setVisibility(View.VISIBLE);
                holidayHideTv.setVisibility(View.INVISIBLE);
                holidayTv.setBackgroundResource(R.drawable.workday_bg);
                holidayTv.setText(MainApplication.getResString(R.string.workday));
            }
            if (lunar.isWeekHoliday) {
                weekTv.setTextColor(colorFestival);
            }
            //设置农历
            if (Validation.isBlank(lunar.festival)) {
                // The marked day shows the lunar month name in the highlight color, unless the
                // next card starts another lunar month; then it shows the plain lunar day.
                // Example: if today is lunar day 10 and tomorrow is in the same month, today's
                // card shows the month name.
                if (lunar.chineseDay == todayDay) {
                    if (i + 1 < size) {
                        LunarCalendar next = LunarDate.getLunarCalendar(list.get(i + 1).getDayDate());
                        if (lunar.chineseMonth != next.chineseMonth) {
                            lunarTv.setText(lunar.lunarDay);
                        } else {
                            lunarTv.setTextColor(colorXianHaoDay);
                            lunarTv.setText(lunar.lunarMonth);
                        }
                    } else {
                        lunarTv.setText(lunar.lunarDay);
                    }
                } else {
                    lunarTv.setText(lunar.lunarDay);
                }
            } else {
                // A festival name replaces the lunar text. If it falls on the marked day, the
                // marker moves to the next lunar day.
                lunarTv.setTextColor(colorWeek);
                lunarTv.setText(lunar.festival);
                if (lunar.chineseDay == todayDay) {
                    todayDay++;
                }
            }
            //添加限号
            String[] hao = xianHao.f_number.split(",");
            // f_number is split on commas, and each piece gets its own circle.
            for (String num : hao) {
                View numberRootView = LayoutInflater.from(context).inflate(R.layout.item_xianhao_number, null);
                llNumber.addView(numberRootView);
                CircleTextView circleTv = numberRootView.findViewById(R.id.item_xianhao_number);
                circleTv.setText(num);
            }
            // Copy of the loop index for the click handler, which reports the card position.
            int index = i;
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
        }
        // Effectively final copy of today's index for the layout listener.
        int xianIndex = xianHaoIndex;
        //添加完毕后视图的宽度确定，滑动到指定的位置
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Waits until the row has a nonzero width, then removes itself so the scroll runs
                // once. It scrolls to today's card, or to the first card when today is absent.
                if (root.getWidth() > 0) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    layoutListener = null;
                    scrollTo(root.getChildStart(xianIndex == -1 ? 0 : xianIndex), 0);
                }
            }
        };
        obs.addOnGlobalLayoutListener(layoutListener);
    }

}
