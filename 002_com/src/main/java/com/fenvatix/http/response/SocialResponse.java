package com.fenvatix.http.response;

import java.io.Serializable;

/**
 * 社交相关请求响应集合
 */
public class SocialResponse implements Serializable {
    /**
     * 点赞信息
     */
    public LikedResponse likedResponse = new LikedResponse();
    /**
     * 评论数量
     */
    public int commentCount;
    /**
     * 分享数量
     */
    public int shareCount;
}
