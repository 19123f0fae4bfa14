/*
 * Holds ad tuning settings as public mutable fields with built-in defaults and no logic. The
 * settings are an SDK init timeout, carousel intervals and delays in milliseconds for banner,
 * express and native ads, and 0/1 int flags for image preloading and caching. They also cover
 * close-button, logo and app-info sizes, plus valid-height and cache-scale values. Readers use the
 * fields directly, so a default changed here applies to every instance created afterwards.
 */
package com.fenvatix.model.ad.api;

public class AdBiddingApi {

    // 广告SDK初始化超时时间（毫秒）
    public long AdSdkInitTimeout = 2000;

    // Banner展示轮播间隔（毫秒）
    public long BannerShowCarouselInterval = 60000;
    // Banner点击间隔时间（毫秒）
    public long BannerClickCarouselInterval = 30000;

    // 自适应广告展示间隔（毫秒）
    public long ExpressShowCarouselInterval = 120000;
    // 自适应点击后再次展示的间隔（毫秒）
    public long ExpressClickCarouselInterval = 30000;

    // 原生展示间隔（毫秒）
    public long NativeShowCarouselInterval = 120000;
    // 原生点击后再次展示的间隔（毫秒）
    public long NativeClickCarouselInterval = 30000;

    // 广告点击之后，延迟一段时间再轮播，默认10秒
    public long AdClickCarouselDelayTime = 10000;
    // 广告展示/请求失败后，在一定时间内重新轮播，默认20秒
    public long AdErrorCarouselInterval = 20000;
    // 广告延时轮播时间（毫秒）
    public long AdCarouselDelayTime = 5000;

    // 是否预加载图片（0否，1是）（默认1）
    public int CanPreloadImage = 1;
    // 是否缓存图片（0否，1是）（默认0）
    public int CanCahceImage = 0;

    // 广告关闭按钮小号尺寸
    public float AdCloseSize = 9;
    // 广告关闭按钮大号尺寸
    public float AdCloseLargeSize = 14;

    // 开屏广告关闭按钮小号尺寸
    public float SplashAdCloseSize = 12;
    // 开屏广告关闭按钮大号尺寸
    public float SplashAdCloseLargeSize = 14;

    // 广告Logo小号尺寸
    public float AdLogoSize = 10;
    // 广告Logo大号尺寸
    public float AdLogoLargeSize = 13;
    // 开屏广告Logo大号尺寸
    public float SplashAdLogoLargeSize = 13;

    // 广告应用信息小号尺寸
    public float AdAppInfoSize = 9;
    // 广告应用信息大号尺寸
    public float AdAppInfoLargeSize = 9;

    // 广告有效高度
    public int ExpressValidHieght = 0;
    public int ExpressSmallValidHieght = 0;
    public int NativeValidHieght = 0;
    /**
     * Of the five cache scale values only AdCachedBottomScale starts non-zero, at 0.05f; the
     * scroll and fling scales default to 0.
     */
    public float AdCachedScrollUpScale = 0.f;
    public float AdCachedScrollDownScale = 0.f;
    public float AdCachedBottomScale = 0.05f;
    public float AdCachedFlingUpScale = 0.f;
    public float AdCachedFlingDownScale = 0.f;
}
