/*
 * A user's comment on a social item, carrying a score, text, pictures and audit state. It is
 * Serializable, so MessageParam can put it into an Intent as a Comment extra. The constructor
 * prefills the author's avatar and gender from the current operator. getSignKey builds the
 * BaseData key string from the app id, social type, code and time.
 */
package com.fenvatix.model.social;

import com.fenvatix.http.request.BaseData;
import com.fenvatix.http.response.SocialResponse;
import com.fenvatix.model.AppData;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.base.Picture;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 社交点评
 */
public class SocialComment extends AppData implements BaseData, Serializable {
    /**
     * 点评ID
     */
    public String CommentId;
    /**
     * 创建人头像
     */
    public String CreateUserLogo;
    /**
     * 创建人头像Index
     */
    public Integer CreateUserLogoIndex;
    /**
     * 创建人性别
     */
    public Integer CreateUserGender;
    /**
     * 点评分值
     */
    public Float Score = 3F;
    /**
     * 点评内容
     */
    public String Comment;
    /**
     * 社交类型
     */
    public String SocialType;
    /**
     * 社交代码
     */
    public String SocialCode;
    /**
     * 创建时间
     */
    public Date CreateDate;
    /**
     * 图片返回
     */
    public List<Picture> Pictures;
    /**
     * 审核说明
     */
    public String AuditNote;
    /**
     * 审核状态
     */
    public Integer AuditStatus;
    /**
     * 社交返回
     */
    public SocialResponse socialResponse;

    /**
     * When no operator is present, the author fields stay null; CreateDate is set to the
     * construction time either way.
     */
    public SocialComment() {
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            CreateUserLogo = operator.UserLogo;
            CreateUserLogoIndex = operator.UserLogoIndex;
            CreateUserGender = operator.Gender;
        }
        CreateDate = new Date();
    }

    /**
     * Example: AppId A1, type Weather, code 101 and time 5 give A1-Weather-101-5; a null part
     * appears as the text null.
     */
    @Override
    public String getSignKey(long time) {
        return AppId + "-" + SocialType + "-" + SocialCode + "-" + time;
    }
}
