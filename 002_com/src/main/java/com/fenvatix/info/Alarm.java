package com.fenvatix.info;

import java.io.Serializable;
import java.util.Date;

/**
 * 预警. Serializable because it travels inside AlarmIntent.
 */
public class Alarm implements Serializable {
    public String type; // 预警类型，如"暴雨"
    public String degree; // 预警级别，如"橙色"
    public String desc; // 预警标题
    public String details; // 预警详情
    public String suggestion; // 预警建议
    public String city_range; // 区域范围
    public String location; // 发生地点
    public Date pub_time; // 发布时间
}
