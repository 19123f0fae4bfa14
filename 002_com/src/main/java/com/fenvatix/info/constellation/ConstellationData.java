package com.fenvatix.info.constellation;

/**
 * One forecast entry; every field is a String, including the star counts and indexes, so numeric
 * use needs parsing.
 */
public class ConstellationData {

    public String time; // 时间
    public String xingZuoTime; // 时间区间
    public String general_txt; // 综合-文字
    public String love_txt; // 感情-文字
    public String work_txt; // 工作-文字
    public String money_txt; // 财富-文字
    public String grxz; // 个人需知
    public String lucky_num; // 幸运数字
    public String lucky_color; // 幸运颜色
    public String lucky_time; // 幸运时间
    public String lucky_direction; // 幸运方向
    public String lucky_day; // 今日幸运日
    public String summary_star; // 综合-星星
    public String love_star; // 感情-星星
    public String love_index; // 感情-指数
    public String work_star; // 工作-星星
    public String work_index; // 工作-指数
    public String money_star; // 财富-星星
    public String money_index; // 财富-指数
    public String general_index; // 综合-指数
	
}
