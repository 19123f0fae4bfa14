/*
 * A like on a social item, identified by its social type and code.
 */
package com.fenvatix.model.social;

import com.fenvatix.http.request.BaseData;
import com.fenvatix.model.AppData;

/**
 * 社交点赞
 */
public class SocialLiked extends AppData implements BaseData {
    /**
     * 社交类型
     */
    public String SocialType;
    /**
     * 社交代码
     */
    public String SocialCode;

    /**
     * Uses the same key format as SocialComment and SocialShare: AppId-SocialType-SocialCode-time.
     */
    @Override
    public String getSignKey(long time) {
        return AppId + "-" + SocialType + "-" + SocialCode + "-" + time;
    }
}
