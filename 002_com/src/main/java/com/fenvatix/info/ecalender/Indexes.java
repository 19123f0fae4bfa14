package com.fenvatix.info.ecalender;

/**
 * value is kept as text, so no numeric range applies here.
 */
public class Indexes {
	
	public String name; // 指数名称
	public String value; // 指数值
	public String desc; // 指数描述

}
