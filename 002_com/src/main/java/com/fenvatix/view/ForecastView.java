/*
 * Shows a horizontally scrolling multi-day forecast made of a top row, a chart and a bottom row,
 * plus a row of clickable cells added to root. init(Weather) stores the data, and updateView
 * rebuilds everything. It fills the top and bottom rows first. Once their items are laid out, it
 * picks one column width, applies it to both rows, passes it to the chart and uses it for one
 * clickable cell per day. A second layout listener then scrolls to today's column, while
 * updateCount and layoutListener let each rebuild silence the callbacks of the one before it.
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
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Weather;
import com.fenvatix.listener.OnItemClickListener;
import com.fenvatix.view.extend.InterceptTouchHorizontalScrollView;

import java.util.Calendar;
import java.util.List;

public class ForecastView extends InterceptTouchHorizontalScrollView {
    private Context context;

    private LinearLayout root;
    private ForecastTopView topView;
    private ForecastChartView chartView;
    private ForecastBottomView bottomView;

    /**
     * Pending scroll listener on root's observer, kept so the next rebuild can unregister it
     * before it scrolls to a column computed from old data.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Incremented on every rebuild; each width listener captures its value and gives up once they
     * differ, so only the newest rebuild sizes the rows.
     */
    private int updateCount;

    /**
     * Chart style, forwarded to chartView by setStyle and returned by getStyle; updateView does
     * not read it.
     */
    private int style = ForecastChartView.CHART;

    private OnItemClickListener onItemClickListener;
    private Weather weather;

    public ForecastView(Context context) {
        super(context);
        init(context);
    }

    public ForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ForecastView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        this.context=context;

        // Inflated with no parent, so the layout's own root params are not applied and addView
        // gives it the default params of this scroll view.
        View view= LayoutInflater.from(context).inflate(R.layout.view_forecast,null);
        addView(view);

        root=view.findViewById(R.id.view_forecast_root);
        topView=view.findViewById(R.id.view_forecast_top);
        chartView=view.findViewById(R.id.view_forecast_chart);
        bottomView=view.findViewById(R.id.view_forecast_bottom);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public void init(Weather weather){
        this.weather=weather;

        updateView();
    }

    public void updateView(){
        updateCount++;
        // Drop the scroll listener of an earlier rebuild, then remove the clickable cells added by
        // the last width pass.
        if(layoutListener!=null){
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener=null;
        }

        root.removeAllViews();

        // With no weather or no forecasts all three parts are cleared and no listener is
        // scheduled, leaving root empty.
        if(this.weather==null || this.weather.forecast15==null || this.weather.forecast15.isEmpty()){
            topView.clear();
            bottomView.clear();
            chartView.clear();
            return;
        }
        final List<Forecast> forecasts=this.weather.forecast15;
        final int todayIndex=this.weather.getTodayForecastIndex();
        //-1表示没有一条预报符合今日，要么都是历史预报，要么是未来的预报
        boolean allExpired=false;
        // Only when no forecast is today: the last forecast's date is compared with midnight
        // today. If it is earlier, every entry lies in the past and every column is drawn as
        // history. For example, a last entry dated yesterday compares below today 00:00, so
        // allExpired becomes true; otherwise the list lies wholly in the future.
        if(todayIndex==-1){
            Calendar now=Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY,0);
            now.set(Calendar.MINUTE,0);
            now.set(Calendar.SECOND,0);
            now.set(Calendar.MILLISECOND,0);

            Calendar last=Calendar.getInstance();
            last.setTime(forecasts.get(forecasts.size()-1).getDayDate());
            if(last.compareTo(now)<0){
                allExpired=true;
            }
        }
        // Final copy so the anonymous listeners can capture it.
        final boolean isAllExpired=allExpired;

        topView.init(todayIndex,isAllExpired,forecasts);
        bottomView.init(todayIndex,isAllExpired,forecasts);

        //获取bottomView最后一个项，计算整个ForecastChartView的内容宽度和每个ViewItem的宽度
        final int lastIndex=bottomView.getChildCount()-1;
        // If the bottom row produced no items, nothing is sized and no cells or scroll are set up.
        if(lastIndex>=0){
            final View childView=bottomView.getChildAt(lastIndex);
            // Rebuild number this listener belongs to.
            final int update=updateCount;
            childView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A newer rebuild has started, so this listener unregisters and leaves the
                    // rows alone.
                    if(update!=updateCount){
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    int childCount=bottomView.getChildCount();
                    if(childCount<=0){
                        childView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    int contentWidth=getWidth();
                    int maxWidth=childView.getWidth();
                    // Returning without removing the listener makes it run again on the next
                    // layout pass, until this view and the item have real widths.
                    if(contentWidth<=0 || maxWidth<=0){
                        return;
                    }

                    // The widest item across both rows decides the column width, and any item not
                    // yet measured delays the whole pass. lastIndex comes from the bottom row, so
                    // the top row must have at least as many items.
                    for(int i=0;i<=lastIndex;i++){
                        int width=topView.getChildAt(i).getWidth();
                        if(width<=0){
                            return;
                        }
                        if(width>maxWidth){
                            maxWidth=width;
                        }

                        width=bottomView.getChildAt(i).getWidth();
                        if(width<=0){
                            return;
                        }
                        if(width>maxWidth){
                            maxWidth=width;
                        }
                    }

                    // Removed only after every width is known, so the sizing below runs once per
                    // rebuild.
                    childView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // If the columns at their widest would not fill the view, the view width is
                    // shared out evenly. Example: a 1080 px view with 8 items at most 100 px wide
                    // gives 800 < 1080, so each column is 135 px. With 15 items, 1500 ≥ 1080, so
                    // each stays 100 px and the row scrolls.
                    int width=maxWidth*childCount<contentWidth ? contentWidth/childCount : maxWidth;

                    // The chart gets the same column width so its points line up with the rows.
                    chartView.init(todayIndex,isAllExpired,forecasts,width);

                    // Both rows get the same fixed width per item so the columns stay aligned.
                    for(int i=0;i<childCount;i++) {
                        View view=topView.getChildAt(i);
                        ViewGroup.LayoutParams params=view.getLayoutParams();
                        params.width=width;
                        view.setLayoutParams(params);

                        view=bottomView.getChildAt(i);
                        params=view.getLayoutParams();
                        params.width=width;
                        view.setLayoutParams(params);
                    }

                    // One params object is shared by every cell: one column wide and as tall as
                    // root.
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.MATCH_PARENT);
                    for(int i=0;i<childCount;i++){
                        View view=new View(context);
                        root.addView(view,params);
                        // Past columns, or all of them when everything is expired, get the history
                        // background.
                        view.setBackgroundResource(isAllExpired || i<todayIndex ? R.drawable.item_history_vertical : R.drawable.item_no_padding_style);
                        // Column index reported on tap; the listener field is read at tap time, so
                        // a listener set after the rebuild still applies.
                        final int index=i;
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(onItemClickListener!=null){
                                    onItemClickListener.onItemClick(index);
                                }
                            }
                        });
                    }

                    final int itemWidth=width;
                    // The scroll offset is the column width times the chosen column. With 100 px
                    // columns, today at index 3 scrolls to x = 300, and no today with more than
                    // one item scrolls to x = 100.
                    layoutListener=new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(root.getWidth()>0){
                                //这里需要等待root的width有了值以后才能滚动
                                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // Cleared so the next updateView does not try to remove it again.
                                layoutListener=null;

                                //默认滚动到今天的位置，没有今天时有多项则滚动到第二项
                                scrollTo(itemWidth*(todayIndex==-1 ? (bottomView.getChildCount()>1?1:0) : todayIndex),0);
                            }
                        }
                    };
                    root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }
            });
        }
    }

    /**
     * Forwards the style to chartView; updateView is not called.
     */
    public void setStyle(int style) {
        this.style = style;
        chartView.setStyle(style);
    }

    public int getStyle() {
        return style;
    }
}
