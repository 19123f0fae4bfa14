/*
 * One saved city with its last weather, plus the time of its latest data and a shallow copy.
 */
package com.fenvatix.info;

import com.fenvatix.model.weather.WeatherCity;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("ALL")
public class Info implements Serializable {
    public String city_id;
    public String city_name_cn;
    public WeatherCity city;
    public Weather weather;
    public int num;

    public Date rf_time;

    /**
     * Prefers the weather's own updateDate, falling back to rf_time when weather or that date is
     * missing.
     */
    public Date getUpdateTime() {
        if (weather != null && weather.updateDate != null) {
            return weather.updateDate;
        }
        return rf_time;
    }

    public long id;

    /**
     * Assigns references, so the copy shares the same weather and city objects.
     */
    public Info cloneData() {
        Info info = new Info();
        info.id = this.id;
        info.weather = this.weather;
        info.city_id = this.city_id;
        info.city_name_cn = this.city_name_cn;
        info.city = this.city;
        info.num = this.num;
        info.rf_time = this.rf_time;
        return info;
    }
}
