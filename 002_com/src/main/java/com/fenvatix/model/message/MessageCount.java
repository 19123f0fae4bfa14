package com.fenvatix.model.message;

/**
 * 消息及反馈数量
 */
public class MessageCount {
    /**
     * 消息数量
     */
    public int messageCount;
    /**
     * 反馈数量
     */
    public int feedbackCount;
}
