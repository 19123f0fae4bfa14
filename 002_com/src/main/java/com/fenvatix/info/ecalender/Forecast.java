package com.fenvatix.info.ecalender;

/**
 * Adds detail fields on top of SimpleForecast; pm25 may be null.
 */
public class Forecast extends SimpleForecast {
	
	public String rainIntensity; // 降雨强度
	public String precipitation; // 雨量
	public String humidity; // 湿度
	public String visibility; // 能见度
	public String uv_level; // 太阳紫外线强度
	public String comfort_level; // 天气舒适度
	public Integer pm25; // PM2.5 值
	
}
