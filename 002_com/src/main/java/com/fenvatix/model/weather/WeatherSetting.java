/*
 * Holds app-wide settings with defaults in place, each field filled in as it stands when the
 * object is built. Intervals are in milliseconds: 86400000 is 24 × 3600000, one day, and
 * 1296000000 is fifteen such days. Flags are ints where 1 is on. EvaluationType takes the 0, 1 or
 * 2 constants of the EvaluationType class, and MapPlatformName keeps a MapPlatform enum name as
 * text.
 */
package com.fenvatix.model.weather;

import com.fenvatix.view.map.MapPlatform;

/**
 * 天气配置。
 */
public class WeatherSetting
{
    /**
     * 是否屏蔽应用商店好评 = 1 屏蔽，!= 1 不屏蔽。
     */
    public int IsShieldStore = 1;

    /**
     * 屏蔽好评最小版本号。
     */
    public int ShieldMinVersion=244;

    /**
     * 更新提示时间ms：默认1天。
     */
    public long UpdateAppInterval = 86400000;

    /**
     * 评估方式，0=指数增长 1=加倍增长 2=固定时间。
     */
    public int EvaluationType = 0;

    /**
     * 评估相隔间隔ms：默认15天。
     */
    public long EvaluationInterval = 1296000000;

    /**
     * 上传图片最大kb。
     */
    public int UploadPictureMaxSize = 1000;

    /**
     * 上传用户头像最大kb。
     */
    public int UserLogoMaxSize = 288;

    /**
     * 评论限制最大字符数。
     */
    public int CommentMaxCharCount = 500;

    /**
     * 会员免费时间段ms。
     */
    public long VipFreeInterval = 0;

    /**
     * 免广告时间段ms。
     */
    public long AdFreeInterval = 0;

    /**
     * 支付页面延迟提示ms：默认2秒。
     */
    public int VipDelay = 2000;

    /**
     * 上传雷达图片最大kb。
     */
    public int RadarPictureMaxSize = 500;

    /**
     * 是否开启背景语音。
     */
    public int IsVoiceBackground = 1;

    /**
     * 屏蔽雷达区域范围。
     */
    public String ShieldRadarRect = "40.014777,116.35752,40.004953,116.343173";

    /**
     * 屏蔽视频区域范围。
     */
    public String ShieldVideoRect = "40.035021,116.571076,39.763364,116.200237";

    /**
     * 是否减少开屏广告超时。
     */
    public int IsAdDecreaseTimeout = 1;

    /**
     * 是否上传广告加载信息。
     */
    public int IsUploadAdLoadInfo = 0;

    /**
     * 是否上传广告展示信息。
     */
    public int IsUploadAdShowInfo = 0;

    /**
     * 是否上传广告曝光信息。
     */
    public int IsUploadAdExposeInfo = 0;

    /**
     * 配置地图平台。
     */
    public String MapPlatformName = MapPlatform.Tencent.name();

    /**
     * 商品搜索地址。
     */
    public String ProductSearchUrl = "http://m.shop.example/ProductSearch?keyword=";

    /**
     * 更新数据版本。
     */
    public int WeatherSettingVersion = 1898;

    /**
     * Version numbers for separate data sets, stored beside WeatherSettingVersion with their own
     * defaults; nothing in this class reads or compares them.
     */
    public int LocationApiVersion = 44;

    public int RegeocodeApiVersion = 18;

    public int GeocodeApiVersion = 8;

    public int WeatherIndexesVersion = 1;

    public int WeatherCalendarVersion = 3;

    public int AdInfoVersion = 1202;

    public int WeatherVideoVersion = 1;

    public int WeatherCityVersion = 1;
}
