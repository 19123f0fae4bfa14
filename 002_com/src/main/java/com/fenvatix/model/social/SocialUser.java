/*
 * A social user profile with account identity, VIP level, friend and follower counts, and access
 * and refresh tokens. Unlike the other social records, it declares its own AppId instead of
 * extending AppData. Expires is a primitive long, so it reads 0 when it is never set.
 */
package com.fenvatix.model.social;

import com.fenvatix.http.request.BaseData;

import java.util.Date;

/**
 * 社交用户
 */
public class SocialUser implements BaseData {
    /**
     * APPID
     */
    public String AppId;
    /**
     * APP名称
     */
    public String AppName;
    /**
     * 用户ID
     */
    public String UserId;
    /**
     * 用户类型
     */
    public String UserType;
    /**
     * 用户名称
     */
    public String UserName;
    /**
     * 用户账户
     */
    public String UserAccount;
    /**
     * OpenID
     */
    public String OpenId;
    /**
     * 用户LOGO
     */
    public String UserLogo;
    /**
     * 用户性别
     */
    public Integer Gender;
    /**
     * 用户国家
     */
    public String UserCountry;
    /**
     * 用户省份
     */
    public String UserProvince;
    /**
     * 用户城市
     */
    public String UserCity;
    /**
     * Level
     */
    public Integer VipLevel;
    /**
     * Vip
     */
    public Integer IsVip;
    /**
     * 好友数量
     */
    public Integer FriendCount;
    /**
     * 关注数量
     */
    public Integer FollowerCount;
    /**
     * AppToken
     */
    public String AppToken;
    /**
     * 创建时间
     */
    public Date CreateDate;
    /**
     * 访问令牌
     */
    public String AccessToken;
    /**
     * 刷新令牌
     */
    public String RefreshToken;
    /**
     * 到期时间
     */
    public long Expires;

    /**
     * The key format is AppId-UserType-OpenId-AccessToken-time. For example, A1, type wx, open id
     * o1, token t and time 5 give A1-wx-o1-t-5, and null parts appear as null.
     */
    @Override
    public String getSignKey(long time) {
        return AppId + "-" + UserType + "-" + OpenId + "-" + AccessToken + "-" + time;
    }
}
