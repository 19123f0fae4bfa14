/*
 * Serializable city record for weather lookups, holding the *_cn name fields, both a numeric id
 * and a string city_id, a level, an address and coordinates.
 */
package com.fenvatix.model.weather;

import java.io.Serializable;

/**
 * 天气城市。
 */
public class WeatherCity implements Serializable
{
    public String district_cn;

    public String city_cn;

    public String country_cn;

    public String name_cn;

    public String city_id;

    public String address;

    public String type;

    public String olds;

    public long id;

    /**
     * Boxed Boolean, so it can be null once set so; each new instance starts true.
     */
    public Boolean is_ecalender = true;

    public int city_level;

    /**
     * 省份。
     */
    public String prov_cn;

    /**
     * 经度。
     */
    public Double longitude;

    /**
     * 纬度。
     */
    public Double latitude;

}
