package com.fenvatix.info.constellation;

/**
 * Constants are lowercase, and renaming one changes the string returned by name().
 */
public enum ConstellationDataType {

    day, // 天
    tomorrow, // 明天
	week, // 周
	month, // 月
	year, // 年

}
