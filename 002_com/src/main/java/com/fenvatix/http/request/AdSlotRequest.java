/*
 * Carries an app id plus one incremental version number per ad slot kind, so each kind can be
 * versioned separately.
 */
package com.fenvatix.http.request;

/**
 * 广告位请求参数
 */

public class AdSlotRequest implements BaseData {

    public String appId;

    public int appVersion;

    /**
     * 开屏广告位增量版本号
     */
    public int splashVersion;

    /**
     * 横幅广告位增量版本号
     */
    public int bannerVersion;

    /**
     * 信息流广告位增量版本号
     */
    public int nativeVersion;

    public int nativeGridVersion;

    /**
     * 视频广告位增量版本号
     */
    public int rewardVersion;

    /**
     * 插屏广告位增量版本号
     */
    public int expressVersion;

    /**
     * 小插屏广告位增量版本号
     */
    public int expressSmallVersion;

    @Override
    public String getSignKey(long time) {
        // Only appId and time are signed; none of the slot version numbers enter the key.
        return appId + "-" + time;
    }
}
