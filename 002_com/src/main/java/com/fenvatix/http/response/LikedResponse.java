package com.fenvatix.http.response;

import java.io.Serializable;

/**
 * 点赞请求响应集合
 */
public class LikedResponse implements Serializable {
    /**
     * 点赞数量
     */
    public int likedCount;
    /**
     * 是否已有当前用户点赞
     */
    public boolean isLiked;
}
