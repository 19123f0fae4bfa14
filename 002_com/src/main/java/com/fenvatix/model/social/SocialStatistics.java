/*
 * Statistics event record that StatisticsTask posts to the server. It inherits the shared fields
 * from AppData and implements the RequestBaseData sign-key method.
 */
package com.fenvatix.model.social;

import android.content.Context;

import com.fenvatix.http.request.RequestBaseData;
import com.fenvatix.model.AppData;

/**
 * 社交关联统计
 */
public class SocialStatistics extends AppData implements RequestBaseData {
    public SocialStatistics(Context context) {
        super();
    }

    /**
     * 统计编号
     */
    public String StatisticsId;

    /**
     * 关联对象编号
     */
    public String ObjectId;

    /**
     * 关联对象分类
     */
    public String ObjectType;

    /**
     * 统计事件
     */
    public String StatisticsEvent;

    /**
     * 事件描述
     */
    public String EventDescription;

    @Override
    public String getSignKey(long timestamp) {
        // Joins AppId, ObjectType, ObjectId and StatisticsEvent with the timestamp using dashes.
        // For example, type City, id 7, event Click and timestamp 1000 give AppId followed by
        // -City-7-Click-1000, and a null field appears as the text null.
        return AppId + "-" + ObjectType + "-" + ObjectId + "-" + StatisticsEvent + "-" + timestamp;
    }
}
