/*
 * Serializable carrier of an info id and a city name, plus a forecast list that starts empty and
 * is filled after construction.
 */
package com.fenvatix.info.intent;

import com.fenvatix.info.SimpleForecast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForecastStateIntent implements Serializable {

    public long infoId;
    public String cityName;
	public List<SimpleForecast> forecasts = new ArrayList<>();
	
	public ForecastStateIntent(long infoId, String cityName) {
		this.infoId = infoId;
		this.cityName = cityName;
	}

}
