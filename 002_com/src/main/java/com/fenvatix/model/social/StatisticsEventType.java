package com.fenvatix.model.social;

/**
 * 统计事件类型
 */
public enum StatisticsEventType {
    /**
     * Reordering these changes their ordinal() values, so add new event types at the end.
     */
    Click,//点击
    Setting,//设置
    Error,//错误
    Open,//开启
    Show//显示
}
