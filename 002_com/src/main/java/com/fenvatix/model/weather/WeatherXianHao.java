package com.fenvatix.model.weather;

/**
 * 天气预警限号。
 */
public class WeatherXianHao
{

    /**
     * 车辆限号规则。
     */
    public String XianHaoRule;

}
