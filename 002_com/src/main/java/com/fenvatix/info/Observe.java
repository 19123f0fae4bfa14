package com.fenvatix.info;

import java.io.Serializable;

/**
 * 实况. The text fields carry bare numbers without units (pressure in hPa, visibility in km,
 * cloudrate in %, dswrf in W/㎡), except shidu, which keeps its "%".
 */
public class Observe implements Serializable {
    public Integer type; // 天气类型
    public Integer temp; // 温度
    public String wthr; // 天气文字
    public String tigan; // 体感温度
    public String wd; // 风向
    public String wp; // 风力
    public String shidu; // 湿度
    public String pressure; // 气压
    public String visibility; // 能见度
    public String cloudrate; // 云量
    public String dswrf; // 辐射
}
