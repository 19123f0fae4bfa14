package com.fenvatix.model.weather;

/**
 * 评估方式。
 */
public class EvaluationType
{

    /**
     * 指数增长。
     */
    public static final int Exponent = 0;

    /**
     * 加倍增长。
     */
    public static final int Doubled = 1;

    /**
     * 固定时间。
     */
    public static final int Fixed = 2;
}
