/*
 * Lists two message kinds: activity messages and VIP deadline date messages.
 */
package com.fenvatix.model.message;

/**
 * 消息类型
 */
public enum MessageType {
    ActivityMessage,
    VipDeadlineDateMessage
}
