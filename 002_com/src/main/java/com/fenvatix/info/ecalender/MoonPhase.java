package com.fenvatix.info.ecalender;

/**
 * The date and the rise and fall times are plain strings, not parsed times.
 */
public class MoonPhase {
	
	public String moon_icon; // 月相 Icon
	public String notice; // 提醒内容
	public String name; // 月相名称
	public String date; // 日期
	public String rise_time; // 月出时间
	public String fall_time; // 月落时间

}
