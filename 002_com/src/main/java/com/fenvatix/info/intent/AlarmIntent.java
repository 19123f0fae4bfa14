/*
 * Serializable snapshot of one Info record's alarm state; fromInfo copies the id, Chinese city
 * name, district id and update time, and shares the weather's alarm list by reference.
 */
package com.fenvatix.info.intent;

import com.fenvatix.info.Alarm;
import com.fenvatix.info.Info;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AlarmIntent implements Serializable {

    public long infoId;
    public String cityName;
	public long districtId;
    public Date updateDate;
	public List<Alarm> alarms;
	
	public static AlarmIntent fromInfo(Info info) {
		AlarmIntent intent = new AlarmIntent();
		intent.infoId = info.id;
		intent.cityName = info.city_name_cn;
		intent.districtId = info.city.id;
		intent.updateDate = info.getUpdateTime();
		intent.alarms = info.weather.alarms;
		return intent;
	}
}
