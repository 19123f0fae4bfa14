package com.fenvatix.model.app;

import com.fenvatix.http.request.BaseData;
import com.fenvatix.model.AppData;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;

import java.io.Serializable;
import java.util.Date;

public class Feedback extends AppData implements BaseData, Serializable {
    public String FeedbackId;
    public String FeedbackType;
    public String FeedbackContent;
    public String FeedbackPicture;
    public Integer IsLooked;
    public boolean hideDate = false;
    public Date CreateDate;
    public String CreateUserLogo;

    public Feedback() {
        final Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            this.CreateUserLogo = operator.UserLogo;
        }
        this.CreateDate = new Date();
    }

    @Override
    public String getSignKey(long timespan) {
        return this.AppId + "-" + this.DeviceId + "-" + timespan;
    }
}
