package com.fenvatix.info.ecalender;

/**
 * type and temp are boxed and null until assigned; the rest are text.
 */
public class Observe {
	
	public Integer type; // 天气类型
	public Integer temp; // 温度
	public String wd; // 风向
	public String wp; // 风力
	public String wthr; // 风力描述
	public String pressure; // 气压
	public String shidu; // 湿度
	public String cloud; // 云量
	public String visibility; // 能见度
	public String tigan; // 体感温度

}
