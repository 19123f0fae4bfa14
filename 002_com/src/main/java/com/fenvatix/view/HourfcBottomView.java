/*
 * Builds a horizontal row of per-hour detail cells from a list of Hourfc entries, with several
 * optional text fields, wind and an AQI badge. init replaces all cells on each call, greys the
 * text of past hours and hides any field whose value is blank. Once laid out, all visible AQI
 * badges are widened to the widest one so they line up.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.info.Hourfc;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public class HourfcBottomView extends LinearLayout {
    private Context context;

    public HourfcBottomView(Context context) {
        super(context);
        init(context);
    }

    public HourfcBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HourfcBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HourfcBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        this.context=context;

        setOrientation(HORIZONTAL);
    }

    /**
     * index is the first current hour: cells before it, or every cell when allExpired, use the
     * light text colour. With index -1 and allExpired false, no cell is greyed. list must not be
     * null.
     */
    public void init(int index, boolean allExpired, List<Hourfc> list) {
        removeAllViews();

        // Colour fetched once and reused for every past cell.
        int textColor=context.getColor(R.color.text_light);

        final List<TextView> aqiViews=new ArrayList<>();

        for(int i=0;i<list.size();i++){
            Hourfc hourfc=list.get(i);

            View view=LayoutInflater.from(context).inflate(R.layout.item_hourfc_bottom,null);
            addView(view);

            TextView rainView=view.findViewById(R.id.item_hourfc_rain);
            TextView shiduView=view.findViewById(R.id.item_hourfc_shidu);
            TextView pressureView=view.findViewById(R.id.item_hourfc_pressure);
            TextView visibilityView=view.findViewById(R.id.item_hourfc_visibility);
            TextView cloudrateView=view.findViewById(R.id.item_hourfc_cloudrate);
            TextView dswrfView=view.findViewById(R.id.item_hourfc_dswrf);
            TextView windDirView=view.findViewById(R.id.item_hourfc_wd);
            TextView windPowerView=view.findViewById(R.id.item_hourfc_wp);

            TextView aqiView=view.findViewById(R.id.item_hourfc_aqi);

            // Only past cells are recoloured; the cells are freshly inflated on each call, so the
            // others keep the colours from the item layout and need no reset.
            if(allExpired || i<index){
                rainView.setTextColor(textColor);
                shiduView.setTextColor(textColor);
                pressureView.setTextColor(textColor);
                visibilityView.setTextColor(textColor);
                cloudrateView.setTextColor(textColor);
                dswrfView.setTextColor(textColor);
                windDirView.setTextColor(textColor);
                windPowerView.setTextColor(textColor);
            }

            // Each optional field follows the same rule: blank means GONE, otherwise VISIBLE with
            // the value, so a cell shows only the fields it has.
            if(Validation.isBlank(hourfc.rain)){
                rainView.setVisibility(GONE);
            }else{
                rainView.setVisibility(VISIBLE);
                rainView.setText(hourfc.rain);
            }

            if(Validation.isBlank(hourfc.shidu)){
                shiduView.setVisibility(GONE);
            }else{
                shiduView.setVisibility(VISIBLE);
                shiduView.setText(hourfc.shidu);
            }

            if(Validation.isBlank(hourfc.pressure)){
                pressureView.setVisibility(GONE);
            }else{
                pressureView.setVisibility(VISIBLE);
                pressureView.setText(hourfc.pressure);
            }

            if(Validation.isBlank(hourfc.visibility)){
                visibilityView.setVisibility(GONE);
            }else{
                visibilityView.setVisibility(VISIBLE);
                visibilityView.setText(hourfc.visibility);
            }

            if(Validation.isBlank(hourfc.cloudrate)){
                cloudrateView.setVisibility(GONE);
            }else{
                cloudrateView.setVisibility(VISIBLE);
                // The cloudrate value gets a percent sign, e.g. 40 is shown as 40%.
                cloudrateView.setText(hourfc.cloudrate+"%");
            }

            if(Validation.isBlank(hourfc.dswrf)){
                dswrfView.setVisibility(GONE);
            }else{
                dswrfView.setVisibility(VISIBLE);
                dswrfView.setText(hourfc.dswrf);
            }

            // One specific direction string is swapped for a fixed label, and any other value is
            // shown as given. wd must not be null here.
            if(hourfc.wd.equals("无持续风向")){
                windDirView.setText("微风");
            }else {
                windDirView.setText(hourfc.wd);
            }
            windPowerView.setText(hourfc.wp);

            // A null AQI hides the badge. Otherwise its grade picks both the short label and the
            // background, and the badge joins the list to be width-matched.
            if(hourfc.aqi==null){
                aqiView.setVisibility(GONE);
            }else{
                aqiView.setVisibility(VISIBLE);
                int grade= WeatherManager.getAqiGrade(hourfc.aqi);
                aqiView.setText(hourfc.aqi+" "+WeatherManager.getAqiGradeShortText(grade));
                aqiView.setBackgroundResource(WeatherManager.getAqiGradeBackground(grade));

                aqiViews.add(aqiView);
            }
        }

        // Width matching only happens when at least one badge is shown.
        final int aqiLastIndex=aqiViews.size()-1;
        if(aqiLastIndex>=0){
            final TextView lastAqiView=aqiViews.get(aqiLastIndex);
            lastAqiView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A listener left by an earlier build, whose views are gone, only removes itself.
                    if (!lastAqiView.isAttachedToWindow()) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    // The last badge's width starts the maximum. If any other badge is not
                    // measured yet, the listener returns and tries again on the next layout.
                    // Example: widths 60, 72 and 66 px give every badge a minimum width of 72 px.
                    int maxWidth=lastAqiView.getWidth();
                    if(maxWidth>0){
                        for(int i=0;i<aqiLastIndex;i++){
                            int width=aqiViews.get(i).getWidth();
                            if(width<=0){
                                return;
                            }
                            if(width>maxWidth){
                                maxWidth=width;
                            }
                        }

                        // Removed before resizing, so the layout pass caused by the new minimum
                        // widths does not rerun this.
                        lastAqiView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        for(int i=0;i<=aqiLastIndex;i++){
                            aqiViews.get(i).setMinWidth(maxWidth);
                        }
                    }
                }
            });
        }
    }

    /**
     * Empties the row; an AQI listener from the last build unregisters itself through its detach
     * check once it runs.
     */
    public void clear() {
        removeAllViews();
    }
}
