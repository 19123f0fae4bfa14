/*
 * Renders a horizontal strip of daily forecast columns, one per non-null entry of the weather's
 * 15-day forecast list. Each column is inflated from a layout holding icons, day and night weather
 * text, date, weekday, wind, an AQI label and a WeatherChartView. Callers construct the view, then
 * call init(Info) to build or rebuild it. A first pass fills the columns and finds the overall
 * high and low temperature range; a second pass uses that range to give each chart line segments
 * joining its high and low points to those of its neighbours. Column clicks go to the registered
 * OnItemClickListener with the forecast index.
 */
package com.fenvatix.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.event.OnItemClickListener;
import com.fenvatix.info.DayInfo;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class WeatherView extends LinearLayout {
	private Context context;
	/**
	 * The Info last passed to init(Info); column clicks report this object, so it always reflects
	 * the most recent rebuild.
	 */
	private Info info;
	/**
	 * Weekday labels loaded in each constructor and indexed by Calendar.DAY_OF_WEEK minus one, so
	 * entry 0 belongs to Sunday.
	 */
	private String[] weeks;
	/**
	 * Read at click time rather than when columns are built, so a listener set after init(Info)
	 * still receives clicks.
	 */
	private OnItemClickListener onItemClickListener;
	
	public WeatherView(Context context) {
		super(context);
		weeks = getResources().getStringArray(R.array.weeks);
		init(context);
	}

	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		weeks = getResources().getStringArray(R.array.weeks);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public WeatherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		weeks = getResources().getStringArray(R.array.weeks);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
	}
	
	/**
	 * Clears all existing columns first, so calling it again replaces rather than appends; with
	 * null info, weather or forecast list the view is left empty.
	 */
	public void init(Info info){
		this.info = info;
		this.removeAllViews();
		if(info == null || info.getWeather() == null) return;
		List<Forecast> forecasts = info.getWeather().getForecast15();
		if(forecasts == null) return;
		// Forecast dates are expected as eight digits in year-month-day order; now and yesterday
		// are taken once so every column is compared against the same moment.
		SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd");
		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Each column gets one sixth of the display width, so six columns span the screen;
		// chartWidth also sets the horizontal geometry of the chart lines below.
		int chartWidth = dm.widthPixels / 6;
		int chartHeight = getResources().getDimensionPixelSize(R.dimen.chart);
		LayoutParams para = new LayoutParams(chartWidth, LayoutParams.WRAP_CONTENT);
		List<WeatherChartView> charts = new ArrayList<WeatherChartView>();
		// Running extremes across all forecasts that supply a high or low; they stay null if none
		// does, which later leaves cell null.
		Integer maxTemp = null;
		Integer minTemp = null;
		for(int i=0; i<forecasts.size(); i++){
			Forecast forecast = forecasts.get(i);
			if(forecast == null){
				charts.add(null);
				continue;
			}
			if(forecast.getHigh() != null && (maxTemp == null || forecast.getHigh() > maxTemp)){
				maxTemp = forecast.getHigh();
			}
			if(forecast.getLow() != null && (minTemp == null || forecast.getLow() < minTemp)){
				minTemp = forecast.getLow();
			}
			View v = LayoutInflater.from(context).inflate(R.layout.item_weather_chart, null);
			ImageView day_icon = (ImageView) v.findViewById(R.id.day_icon);
			TextView day_weather = (TextView) v.findViewById(R.id.day_weather);
			ImageView night_icon = (ImageView) v.findViewById(R.id.night_icon);
			TextView night_weather = (TextView) v.findViewById(R.id.night_weather);
			TextView time = (TextView) v.findViewById(R.id.time);
			TextView week = (TextView) v.findViewById(R.id.week);
			TextView wd = (TextView) v.findViewById(R.id.wd);
			TextView wp = (TextView) v.findViewById(R.id.wp);
			TextView aqi = (TextView) v.findViewById(R.id.aqi);
			// Charts are collected in list order, with null standing in for a null forecast.
			charts.add((WeatherChartView) v.findViewById(R.id.chart));
			// Bands run up to 50, 100, 150, 200 and 300, then above, each with its own label and
			// background; a value of 120 falls in the third band. Without an AQI the label is
			// hidden but still takes its space.
			if(forecast.getAqi() != null){
				aqi.setVisibility(View.VISIBLE);
				if(forecast.getAqi() <= 50){
					aqi.setText("优");
					aqi.setBackgroundResource(R.drawable.aqi_background_trend0);
				}else if(forecast.getAqi() <= 100){
					aqi.setText("良");
					aqi.setBackgroundResource(R.drawable.aqi_background_trend1);
				}else if(forecast.getAqi() <= 150){
					aqi.setText("轻度");
					aqi.setBackgroundResource(R.drawable.aqi_background_trend2);
				}else if(forecast.getAqi() <= 200){
					aqi.setText("中度");
					aqi.setBackgroundResource(R.drawable.aqi_background_trend3);
				}else if(forecast.getAqi() <= 300){
					aqi.setText("重度");
					aqi.setBackgroundResource(R.drawable.aqi_background_trend4);
				}else{
					aqi.setText("严重");
					aqi.setBackgroundResource(R.drawable.aqi_background_trend5);
				}
			}else{
				aqi.setVisibility(View.INVISIBLE);
			}
			// Wind direction and power come from the day half while WeatherManager reports daytime
			// and from the night half otherwise, so only one half writes wd and wp.
			boolean isDay = WeatherManager.isDay(info.getWeather());
			if(forecast.getDay() != null){
				DayInfo dayInfo = forecast.getDay();
				if(isDay){
					if(dayInfo.getWd() != null) {
						// A wind value equal to the wind_none resource is shown as the none
						// resource instead.
						if(dayInfo.getWd().equals(context.getString(R.string.wind_none))){
							wd.setText(context.getString(R.string.none));
						}else{
							wd.setText(dayInfo.getWd());
						}
					}
					if(dayInfo.getWp() != null) wp.setText(dayInfo.getWp());
				}
				if(dayInfo.getWthr() != null) day_weather.setText(dayInfo.getWthr());
				// The icon resource comes from ConfigManager keyed by the half's type; the decoded
				// bitmap is shown at half width and height, and the full-size decode is recycled
				// once the scaled copy exists.
				Bitmap b = BitmapFactory.decodeResource(getResources(), ConfigManager.getWeatherIcon(1, dayInfo.getType()));
				day_icon.setImageBitmap(Bitmap.createScaledBitmap(b, b.getWidth() / 2, b.getHeight() / 2, true));
				b.recycle();
			}
			if(forecast.getNight() != null){
				DayInfo nightInfo = forecast.getNight();
				if(!isDay){
					if(nightInfo.getWd() != null) {
						if(nightInfo.getWd().equals(context.getString(R.string.wind_none))){
							wd.setText(context.getString(R.string.none));
						}else{
							wd.setText(nightInfo.getWd());
						}
					}
					if(nightInfo.getWp() != null) wp.setText(nightInfo.getWp());
				}
				if(nightInfo.getWthr() != null) night_weather.setText(nightInfo.getWthr());
				Bitmap b = BitmapFactory.decodeResource(getResources(), ConfigManager.getWeatherIcon(1, nightInfo.getType()));
				night_icon.setImageBitmap(Bitmap.createScaledBitmap(b, b.getWidth() / 2, b.getHeight() / 2, true));
				b.recycle();
			}
			Date date = null;
			// A missing or unparsable date leaves date null, and the column then shows empty date
			// and weekday text instead of failing.
			try{
				if(forecast.getDate() != null) date = parser.parse(forecast.getDate());
			}catch(Throwable e){}
			String day = "";
			String _week = "";
			if(date != null){
				Calendar cal = new GregorianCalendar();
				cal.setTime(date);
				// Calendar months are zero-based, hence the plus one; day 5 of March shows as 3/5.
				day = (1+cal.get(Calendar.MONTH)) + "/" + cal.get(Calendar.DAY_OF_MONTH);
				if(now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && now.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
							&& now.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)){
					_week = getResources().getString(R.string.today);
				}else if(yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && yesterday.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
							&& yesterday.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)){
					_week = getResources().getString(R.string.yesterday);
				}else{
					// Dates other than today and yesterday get a weekday name; DAY_OF_WEEK runs
					// from 1 (Sunday) to 7, and the bounds check leaves the label empty if the
					// weeks array is shorter.
					int _index = cal.get(Calendar.DAY_OF_WEEK) -1;
					if(_index >= 0 && _index < weeks.length) _week = weeks[_index];
				}
			}
			time.setText(day);
			week.setText(_week);
			// The tag is the index in the forecast list, not the column position, because null
			// forecasts add no column; the click handler passes it along with info to the
			// listener.
			v.setTag(Integer.valueOf(i));
			v.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(v.getTag() != null && onItemClickListener != null){
						onItemClickListener.onItemClick(WeatherView.this.info, (Integer)v.getTag());
					}
				}
			});
			this.addView(v, para);
		}
		// x is the horizontal centre of a column in chart coordinates; a neighbour's centre lies
		// at -x to the left and at chartWidth+x to the right.
		int x = chartWidth/2;
		String unit = getResources().getString(R.string.temp_unit);
		Integer cell = null;
		// cell is the pixel height per degree, computed with integer division. With chartHeight
		// 200, maxTemp 30 and minTemp 18 it is 200/12 = 16, and a high of 25 sits at y =
		// (30-25)*16 = 80 from the top. Equal extremes give 0, which puts every point at y 0.
		if(maxTemp != null && minTemp != null) cell = maxTemp.equals(minTemp) ? 0 : chartHeight / (maxTemp - minTemp);
		for(int i=0; i<forecasts.size(); i++){
			if(i < charts.size()){
				WeatherChartView chart = charts.get(i);
				Forecast forecast = forecasts.get(i);
				if(chart == null) continue;
				// A chart whose forecast lacks a high or low gets an empty line list, so it draws
				// nothing.
				List<Line> lines = new ArrayList<Line>();
				if(forecast == null || forecast == null || forecast.getHigh() == null || forecast.getLow() == null) {
					chart.setLines(lines);
					continue;
				}
				Point high = null;
				Point low = null;
				int highY = (maxTemp - forecast.getHigh()) * cell;
				int lowY = (maxTemp - forecast.getLow()) * cell;
				// Left segments join the previous forecast's points at -x to this forecast's
				// points at x; they are drawn solid unless WeatherManager marks the previous
				// forecast as before today.
				if(i > 0){
					Forecast beforeForecast = forecasts.get(i-1);
					if(beforeForecast != null && beforeForecast.getHigh() != null && beforeForecast.getLow() != null){
						boolean isSolid = !WeatherManager.isBeforeToday(beforeForecast);
						int beforeHighY = (maxTemp - beforeForecast.getHigh()) * cell;
						int beforeLowY = (maxTemp - beforeForecast.getLow()) * cell;
						Line dayLine = new Line();
						dayLine.setDay(true);
						dayLine.setSolid(isSolid);
						Point dayStart = new Point();
						dayStart.setText(null);
						dayStart.setPoint(new android.graphics.Point(-x, beforeHighY));
						dayLine.setStart(dayStart);
						Point dayEnd = new Point();
						dayEnd.setText(null);
						dayEnd.setPoint(new android.graphics.Point(x, highY));
						dayLine.setEnd(dayEnd);
						high = dayEnd;
						lines.add(dayLine);
						Line nightLine = new Line();
						nightLine.setDay(false);
						nightLine.setSolid(isSolid);
						Point nightStart = new Point();
						nightStart.setText(null);
						nightStart.setPoint(new android.graphics.Point(-x, beforeLowY));
						nightLine.setStart(nightStart);
						Point nightEnd = new Point();
						nightEnd.setText(null);
						nightEnd.setPoint(new android.graphics.Point(x, lowY));
						nightLine.setEnd(nightEnd);
						low = nightEnd;
						lines.add(nightLine);
					}
				}
				// Right segments join this forecast's points at x to the next forecast's points at
				// chartWidth+x, styled by whether this forecast is before today; when both sides
				// exist, high and low are reassigned to these start points, which share the same
				// coordinates.
				if(i < forecasts.size() - 1){
					Forecast nextForecast = forecasts.get(i+1);
					if(nextForecast != null && nextForecast.getHigh() != null && nextForecast.getLow() != null){
						boolean isSolid = !WeatherManager.isBeforeToday(forecast);
						int nextHighY = (maxTemp - nextForecast.getHigh()) * cell;
						int nextLowY = (maxTemp - nextForecast.getLow()) * cell;
						Line dayLine = new Line();
						dayLine.setDay(true);
						dayLine.setSolid(isSolid);
						Point dayStart = new Point();
						dayStart.setText(null);
						dayStart.setPoint(new android.graphics.Point(x, highY));
						dayLine.setStart(dayStart);
						high = dayStart;
						Point dayEnd = new Point();
						dayEnd.setText(null);
						dayEnd.setPoint(new android.graphics.Point(chartWidth+x, nextHighY));
						dayLine.setEnd(dayEnd);
						lines.add(dayLine);
						Line nightLine = new Line();
						nightLine.setDay(false);
						nightLine.setSolid(isSolid);
						Point nightStart = new Point();
						nightStart.setText(null);
						nightStart.setPoint(new android.graphics.Point(x, lowY));
						nightLine.setStart(nightStart);
						low = nightStart;
						Point nightEnd = new Point();
						nightEnd.setText(null);
						nightEnd.setPoint(new android.graphics.Point(chartWidth+x, nextLowY));
						nightLine.setEnd(nightEnd);
						lines.add(nightLine);
					}
				}
				// Only the point at this column's centre is labelled, as in 25 followed by the
				// temp_unit string; neighbour endpoints keep null text, so each temperature is
				// written once. A forecast with no usable neighbours gets no lines and no label.
				if(high != null) high.setText(forecast.getHigh() + unit);
				if(low != null) low.setText(forecast.getLow() + unit);
				chart.setLines(lines);
			}
		}
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
