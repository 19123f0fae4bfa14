package com.fenvatix.model;

import java.util.Date;

/**
 * 操作人
 */
public class Operator {

    /**
     * 用户标识
     */
    public String UserId;
    /**
     * 用户账号
     */
    public String Account;
    /**
     * 用户名称
     */
    public String UserName;
    /**
     * 用户性别
     */
    public Integer Gender;
    /**
     * 注册来源
     */
    public String UserType;
    /**
     * 手机号
     */
    public String Mobile;
    /**
     * 邮箱
     */
    public String Email;
    /**
     * 用户头像图片
     */
    public String UserLogo;
    /**
     * 用户头像图标序号
     */
    public Integer UserLogoIndex;
    /**
     * 用户昵称
     */
    public String UserNick;
    /**
     * 登录状态
     */
    public String AppToken;
    /**
     * VIP到期时间
     */
    public Date VipDeadlineDate;
    /**
     * 免费VIP到期时间
     */
    public Date FreeVipTime;
    /**
     * 生日
     */
    public Date Birthday;

}
