package com.fenvatix.info.ecalender;

/**
 * One hourly entry; time is kept as text, not as a parsed date.
 */
public class Hourfc {
	
	public Integer type; // 天气类型
	public String type_desc; // 天气类型描述
	public String wd; // 风向
	public String wp; // 风力
	public String wthr; // 风力描述
	public String shidu; // 湿度
	public Integer aqi; // 空气质量指数
	public String time; // 预报时段

}
