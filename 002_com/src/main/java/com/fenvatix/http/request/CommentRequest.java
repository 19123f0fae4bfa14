/*
 * Identifies a social item by type and code; signed as socialType-socialCode-time.
 */
package com.fenvatix.http.request;

/**
 * 社交评论请求
 */

public class CommentRequest implements BaseData {

    /**
     * 社交类型
     */
    public String socialType;

    /**
     * 社交编码
     */
    public String socialCode;

    @Override
    public String getSignKey(long time) {
        return socialType + "-" + socialCode + "-" + time;
    }
}
