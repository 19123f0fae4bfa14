package com.fenvatix.info.ecalender;

public class DayInfo {
	
	/**
	 * type is a boxed Integer, so it stays null when not assigned.
	 */
	public Integer type; // 天气类型
	public String wp; // 天气类型描述
	public String wd; // 风向
	public String wthr; // 风力

}
