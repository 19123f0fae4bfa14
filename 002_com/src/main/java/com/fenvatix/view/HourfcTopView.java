/*
 * Builds a horizontal row of hour headers from a list of Hourfc entries, each with a time label, a
 * weather icon and weather text; init clears and re-inflates every cell and greys the text of past
 * hours.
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
import com.fenvatix.info.Hourfc;
import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.validation.Validation;

import java.util.Calendar;
import java.util.List;

public class HourfcTopView extends LinearLayout {
    private Context context;

    public HourfcTopView(Context context) {
        super(context);
        init(context);
    }

    public HourfcTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HourfcTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HourfcTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        this.context=context;

        setOrientation(HORIZONTAL);
    }

    /**
     * index marks the current hour: that cell is labelled with the now string, and cells before
     * it, or all of them when allExpired, are greyed. info supplies the day type used to pick
     * icons; info, info.weather and list must not be null.
     */
    public void init(int index,boolean allExpired,Info info, List<Hourfc> list) {
        removeAllViews();

        int textColor=context.getColor(R.color.text_light);

        for(int i=0;i<list.size();i++){
            Hourfc hourfc=list.get(i);

            View view=LayoutInflater.from(context).inflate(R.layout.item_hourfc_top,null);
            addView(view);

            TextView timeView=view.findViewById(R.id.item_hourfc_time);
            TextView weatherView=view.findViewById(R.id.item_hourfc_weather);
            ImageView iconView=view.findViewById(R.id.item_hourfc_icon);

            // Cells are new on each call, so only past ones need a colour change.
            if(allExpired || i<index){
                timeView.setTextColor(textColor);
                weatherView.setTextColor(textColor);
            }

            if(i==index){
                timeView.setText(MainApplication.getResString(R.string.now));
            }else{
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(hourfc.getHourDate());
                // Midnight hours show the month and day instead of the time, marking where a new
                // day starts.
                if(calendar.get(Calendar.HOUR_OF_DAY)==0){
                    timeView.setText(DataConvert.convertToMonthDay(hourfc.getHourDate()));
                }else{
                    timeView.setText(DataConvert.convertToHour24(hourfc.getHourDate()));
                }
            }

            // The icon depends on the hour's weather type and on the day type info.weather reports
            // for that hour's date.
            int icon= WeatherManager.getWeatherBlackIcon(info.weather.getDayType(hourfc.getHourDate()),hourfc.type);
            // Loaded through Glide with no animation and no disk caching.
            Glide.with(context)
                    .load(icon)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(iconView);

            // type_desc is preferred; when it is blank, the text is derived from type.
            weatherView.setText(Validation.isBlank(hourfc.type_desc) ? WeatherManager.getWeatherText(hourfc.type) : hourfc.type_desc);
        }
    }

    public void clear() {
        removeAllViews();
    }
}
