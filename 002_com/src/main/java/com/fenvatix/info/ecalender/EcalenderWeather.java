package com.fenvatix.info.ecalender;

import java.util.List;

/**
 * Every list is null until assigned. indexes and life_indexes share the Indexes element type.
 */
public class EcalenderWeather {
	
	public Observe observe; // 实况天气
	public List<Forecast> forecast15; // 15 天预报列表
	public List<SimpleForecast> forecast40; // 数组 40 天预报列表
	public List<Hourfc> hourfc; // 24 小时预报列表
	public List<Indexes> indexes; // 生活指数列表
	public List<Indexes> life_indexes; // 生活指数列表
	public List<Alarm> alarms; // 预警信息列表
	public List<XianHao> xianhao; // 限号信息
	public Evn evn; // 环境信息
	public List<MoonPhase> moon_phases; // 数组 月相信息列表

}
