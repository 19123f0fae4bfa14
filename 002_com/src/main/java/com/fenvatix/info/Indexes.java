/*
 * Plain serializable holder for one life index, listed by Weather and Forecast.
 */
package com.fenvatix.info;

import java.io.Serializable;

/**
 * 生活指数
 */
public class Indexes implements Serializable {
    public String name; // 指数名称，如"穿衣指数"
    public String value; // 指数值
    public String desc; // 指数描述
}
