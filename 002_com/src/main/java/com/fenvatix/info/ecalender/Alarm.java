package com.fenvatix.info.ecalender;

import java.util.Date;

/**
 * 预警类
 */
public class Alarm {

	public String details; // 预警的详情内容，格式为文字
	public String city_range; // 区域范围，格式为文字
	public String type; // 预警类型，格式为文字
	public String degree; // 预警级别，格式为文字
	public String desc; // 预警标题，格式为文字
	public String suggestion; // 预警建议，格式为文字
	public String location; // 预警发生的地点
	/**
	 * The only Date field; every other alarm field is plain text.
	 */
	public Date pub_time; // 预警发布时间
	
}
