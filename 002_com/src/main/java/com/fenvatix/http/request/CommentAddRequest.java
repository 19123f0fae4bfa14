/*
 * Payload for posting a comment with optional pictures; only the comment's app id, social type and
 * code are signed.
 */
package com.fenvatix.http.request;

import com.fenvatix.model.social.SocialComment;

import java.util.List;

public class CommentAddRequest implements BaseData {

    /**
     * 添加评论信息
     */
    public SocialComment comment;

    /**
     * 图片数据
     */
    public List<String> pictures;

    /**
     * 图片格式
     */
    public String pictureFormat;

    @Override
    public String getSignKey(long time) {
        // comment must be set before signing, or this throws NullPointerException.
        return comment.AppId + "-" + comment.SocialType + "-" + comment.SocialCode + "-" + time;
    }
}
