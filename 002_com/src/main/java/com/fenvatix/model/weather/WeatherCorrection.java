/*
 * Request data correcting the weather of a city or district on one day. The sign key ties the
 * correction to app, city, day and correction type.
 */
package com.fenvatix.model.weather;

import com.fenvatix.http.request.BaseData;
import com.fenvatix.model.AppData;

/**
 * 天气修正。
 */
public class WeatherCorrection extends AppData implements BaseData
{
    /**
     * 地区编号。
     */
    public String CityId;

    /**
     * 地区名称。
     */
    public String CityName;

    /**
     * 区县编号。
     */
    public Long DistrictId;

    /**
     * 日期。
     */
    public String Day;

    /**
     * 修正天气。
     */
    public String Weather;

    /**
     * 修正类型。
     */
    public int WeatherType;

    /**
     * 签名验证密钥。
     */
    @Override
    public String getSignKey(long timespan)
    {
        // CityName, DistrictId and the Weather text are not in the key; WeatherType prints as its
        // int, e.g. app-101-d-2-123.
        return AppId + "-" + CityId + "-" + Day + "-" + WeatherType + "-" + timespan;
    }

}
