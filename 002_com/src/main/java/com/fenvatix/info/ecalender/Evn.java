package com.fenvatix.info.ecalender;

public class Evn {
	
	// 空气质量
	public Integer aqi; // 空气质量指数（AQI）
	/**
	 * Pollutant values are boxed Integers and stay null when absent.
	 */
	public Integer no2; // 二氧化氮值
	public Integer co; // 一氧化碳值
	public Integer so2; // 二氧化硫值
	public String mp; // 空气质量类型
	public String time; // 更新时间
	
	// pm2.5
	public Integer pm25; // PM2.5 值
	public Integer pm10; // PM10 值
	public Integer o3; // 臭氧值

}
