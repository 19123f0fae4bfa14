package com.fenvatix.model.message;

/**
 * 消息Response
 */
public class MessageResponse {
    /**
     * 消息通知
     */
    public MessageNotification messageNotification;
    /**
     * 消息类型
     */
    public String messageType;
    /**
     * 消息内容
     */
    public String message;
    /**
     * 消息数量
     */
    public MessageCount messageCount;
}
