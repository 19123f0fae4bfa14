package com.fenvatix.model;

/**
 * 操作人类型
 */
public enum OperatorType {
    /**
     * App
     */
    App,
    /**
     * 微信
     */
    WeiXin,
    /**
     * 抖音
     */
    DouYin,
    /**
     * Qq
     */
    QQ,
    /**
     * 微博
     */
    Sina
}
