/*
 * Plain holder for one plate-number restriction entry: date, tail numbers, notice.
 */
package com.fenvatix.info.ecalender;

public class XianHao {
	
	public String f_date; // 限号的日期
	public String f_number; // 限号的尾号
	public String title; // 限号文字提示，格式为文字

}
