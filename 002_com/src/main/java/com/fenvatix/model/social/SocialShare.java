/*
 * A record of one share that names the platform and the shared item's type and code; SocialManager
 * fills it in and posts it.
 */
package com.fenvatix.model.social;

import com.fenvatix.http.request.BaseData;
import com.fenvatix.model.AppData;

/**
 * 社交分享
 */
public class SocialShare extends AppData implements BaseData {
    /**
     * 分享平台
     */
    public String SharePlatform;
    /**
     * 社交类型
     */
    public String SocialType;
    /**
     * 社交代码
     */
    public String SocialCode;

    /**
     * SharePlatform is not part of the key, which reads AppId-SocialType-SocialCode-time.
     */
    @Override
    public String getSignKey(long time) {
        return AppId + "-" + SocialType + "-" + SocialCode + "-" + time;
    }
}
