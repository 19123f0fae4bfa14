package com.fenvatix.listener;

import com.fenvatix.model.weather.WeatherCity;

public interface OnCitySelectListener {

	/**
	 * isKeepCurrentActivity is passed together with the city so the receiver can choose whether to
	 * stay on the current screen.
	 */
	public void onSelected(WeatherCity city, boolean isKeepCurrentActivity);
	
}
