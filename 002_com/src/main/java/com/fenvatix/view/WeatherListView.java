/*
 * Fills a vertical list with one inflated row for each non-null entry of the 15-day forecast held
 * by an Info. Each row shows an icon, the weather text, a temperature range, a month/day date, a
 * today, yesterday or weekday label and an AQI badge. The constructors call the private
 * init(Context), which loads the weekday names. The public init(Info) then clears the list and
 * rebuilds it, so calling it again replaces the rows. A click on a row reports the Info and the
 * row's forecast index to the listener that is registered at the time of the click.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.event.OnItemClickListener;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class WeatherListView extends LinearLayout {

	private Context context;
	private Info info;
	private OnItemClickListener onItemClickListener;
	/**
	 * Weekday names indexed by Date.getDay(), where 0 is Sunday; an index outside the array leaves
	 * the label empty.
	 */
	private String[] weeks;

	public WeatherListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WeatherListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WeatherListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.weeks = getResources().getStringArray(R.array.weeks);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Null info, weather or forecast list leaves the view empty, because removeAllViews runs
	 * before the checks.
	 */
	public void init(Info info) {
		this.info = info;
		removeAllViews();
		if (info != null && info.getWeather() != null) {
			List<Forecast> forecasts = info.getWeather().getForecast15();
			if (forecasts != null) {
				SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd");
				Date now = new Date();
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(now);
				// Yesterday is computed once per rebuild, so every row is compared against the
				// same today and yesterday.
				calendar.add(Calendar.DATE, -1);
				Date yesterday = calendar.getTime();
				LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				for (int i = 0; i < forecasts.size(); i++) {
					Forecast forecast = forecasts.get(i);
					if (forecast != null) {
						View v = LayoutInflater.from(context).inflate(
								R.layout.item_weather, null);
						ImageView icon = (ImageView) v.findViewById(R.id.icon);
						TextView temp = (TextView) v.findViewById(R.id.temp);
						TextView time = (TextView) v.findViewById(R.id.time);
						TextView week = (TextView) v.findViewById(R.id.week);
						TextView weather = (TextView) v
								.findViewById(R.id.weather);
						TextView aqi = (TextView) v.findViewById(R.id.aqi);
						LinearLayout item = (LinearLayout) v
								.findViewById(R.id.item);
						// Past days get the pressed background instead of the normal selector
						// style.
						if (WeatherManager.isBeforeToday(forecast)) {
							item.setBackgroundResource(R.drawable.weather_item_pressed);
						} else {
							item.setBackgroundResource(R.drawable.weather_item_style);
						}
						// The last position hides its separator line; if the last entry is null,
						// no row hides its separator.
						if (i == forecasts.size() - 1) {
							v.findViewById(R.id.line).setVisibility(View.GONE);
						}
						// Six bands by upper bound, 50, 100, 150, 200 and 300, with anything above
						// in the last band; e.g. an AQI of 120 takes the third label and the
						// trend2 background. A null AQI uses INVISIBLE, so the badge keeps its
						// space in the row.
						if (forecast.getAqi() != null) {
							aqi.setVisibility(View.VISIBLE);
							if (forecast.getAqi() <= 50) {
								aqi.setText("优");
								aqi.setBackgroundResource(R.drawable.aqi_background_trend0);
							} else if (forecast.getAqi() <= 100) {
								aqi.setText("良");
								aqi.setBackgroundResource(R.drawable.aqi_background_trend1);
							} else if (forecast.getAqi() <= 150) {
								aqi.setText("轻度");
								aqi.setBackgroundResource(R.drawable.aqi_background_trend2);
							} else if (forecast.getAqi() <= 200) {
								aqi.setText("中度");
								aqi.setBackgroundResource(R.drawable.aqi_background_trend3);
							} else if (forecast.getAqi() <= 300) {
								aqi.setText("重度");
								aqi.setBackgroundResource(R.drawable.aqi_background_trend4);
							} else {
								aqi.setText("严重");
								aqi.setBackgroundResource(R.drawable.aqi_background_trend5);
							}
						} else {
							aqi.setVisibility(View.INVISIBLE);
						}
						// The day icon is used only when a day part exists and
						// WeatherManager.isDay says it is daytime; otherwise the night icon is
						// used if present. d99 covers no part at all or a failed decode.
						Bitmap img = null;
						// icon kind: 1 = day, 2 = night
						if (forecast.getDay() != null
								&& WeatherManager.isDay(info.getWeather())) {
							img = BitmapFactory.decodeResource(context
									.getResources(), ConfigManager
									.getWeatherIcon(1,
											forecast.getDay().getType()));
						} else if (forecast.getNight() != null) {
							img = BitmapFactory.decodeResource(context
									.getResources(), ConfigManager
									.getWeatherIcon(2,
											forecast.getNight().getType()));
						}
						if (img == null) {
							img = BitmapFactory.decodeResource(
									context.getResources(), R.drawable.d99);
						}
						// Every icon is halved in each dimension, e.g. 96x96 becomes 48x48.
						img = Bitmap.createScaledBitmap(img, img.getWidth() / 2,
								img.getHeight() / 2, true);
						icon.setImageBitmap(img);
						// Differing day and night texts are joined with the "to" string; identical
						// ones appear once.
						String weather_txt = "";
						if (forecast.getDay() != null
								&& forecast.getNight() != null) {
							if (!forecast.getDay().getWthr()
									.equals(forecast.getNight().getWthr())) {
								weather_txt = forecast.getDay().getWthr()
										+ context.getString(R.string.to)
										+ forecast.getNight().getWthr();
							} else {
								weather_txt = forecast.getDay().getWthr();
							}
						} else if (forecast.getDay() != null) {
							weather_txt = forecast.getDay().getWthr();
						} else if (forecast.getNight() != null) {
							weather_txt = forecast.getNight().getWthr();
						}
						weather.setText(weather_txt);
						// Shows low~high plus the unit, or whichever bound exists; with neither,
						// the inflated view's own text is left.
						if (forecast.getLow() != null
								&& forecast.getHigh() != null) {
							temp.setText(forecast.getLow()
									+ "~"
									+ forecast.getHigh()
									+ context
											.getString(R.string.temp_unit));
						} else if (forecast.getLow() != null) {
							temp.setText(forecast.getLow()
									+ context
											.getString(R.string.temp_unit));
						} else if (forecast.getHigh() != null) {
							temp.setText(forecast.getHigh()
									+ context
											.getString(R.string.temp_unit));
						}
						// Any parse failure is swallowed, leaving date null, so the date and
						// weekday labels are set to empty strings.
						Date date = null;
						try {
							if (forecast.getDate() != null) {
								date = parser.parse(forecast.getDate());
							}
						} catch (Throwable e) {

						}
						String day = "";
						String _week = "";
						if (date != null) {
							// Calendar day equality is checked through year, month and day fields;
							// today is tested before yesterday.
							if (now.getYear() == date.getYear()
									&& now.getMonth() == date.getMonth()
									&& now.getDate() == date.getDate()) {
								_week = getResources().getString(
										R.string.today);
							} else if (yesterday.getYear() == date.getYear()
									&& yesterday.getMonth() == date.getMonth()
									&& yesterday.getDate() == date.getDate()) {
								_week = getResources().getString(
										R.string.yesterday);
							} else {
								int index = date.getDay();
								if (index >= 0 && index < weeks.length) {
									_week = weeks[index];
								}
							}
							// getMonth is zero-based, so month 0, day 5 becomes "1/5".
							day = (date.getMonth() + 1) + "/" + date.getDate();
						}
						time.setText(day);
						week.setText(_week);
						// The tag is the index in the forecast list, skipped nulls included, so
						// the listener can look up the same entry in info.
						v.setTag(i);
						v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (v.getTag() != null
										&& onItemClickListener != null) {
									// Reports the Info passed to this init call, which the
									// anonymous listener captured.
									onItemClickListener.onItemClick(info,
											(Integer) v.getTag());
								}
							}
						});
						addView(v, para);
					}
				}
			}
		}
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	/**
	 * Can be set before or after init(Info), because the listener field is read only when a row is
	 * clicked.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
