package com.fenvatix.model.message;

/**
 * 消息通知设置
 */
public class MessageNotification {
    /**
     * 频道ID
     */
    public String channelId;
    /**
     * 频道名称
     */
    public String channelName;
    /**
     * 重要级别
     */
    public int importance;
    /**
     * 显示等级
     */
    public int lockscreenVisibility;
    /**
     * 是否角标
     */
    public int addBadge;
    /**
     * 是否灯光
     */
    public boolean enableLights;
    /**
     * 是否振动
     */
    public boolean enableVibration;
    /**
     * 是否声音
     */
    public boolean enableSound;
    /**
     * 是否绕过免打扰
     */
    public boolean bypassDnd;
}
