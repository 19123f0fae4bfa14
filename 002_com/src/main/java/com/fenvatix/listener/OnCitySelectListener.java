package com.fenvatix.listener;

import com.fenvatix.model.weather.WeatherCity;

public interface OnCitySelectListener {

	/**
	 * isLocationCity tells whether the city was found from the user's location, as given to the
	 * dialog.
	 */
	public void onSelected(WeatherCity city, boolean isLocationCity);
	
}
