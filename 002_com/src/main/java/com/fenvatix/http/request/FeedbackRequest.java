/*
 * Feedback submission with an optional picture and its format; signing is delegated wholly to the
 * wrapped Feedback, so picture fields are unsigned.
 */
package com.fenvatix.http.request;

import com.fenvatix.model.app.Feedback;

/**
 * 用户意见反馈提交需要图片上传时的请求
 */

public class FeedbackRequest implements BaseData {

    public Feedback feedback;

    public String pictureBytes;

    public String pictureFormat;

    public FeedbackRequest(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public String getSignKey(long time) {
        return feedback.getSignKey(time);
    }
}
