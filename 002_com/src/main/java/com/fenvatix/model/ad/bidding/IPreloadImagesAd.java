package com.fenvatix.model.ad.bidding;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 支持预加载图片的竞价广告
 */
public interface IPreloadImagesAd {
    /**
     * 是否尚未预加载图片
     */
    AtomicBoolean isUnPreload = new AtomicBoolean(true);

    /**
     * 预加载图片
     */
    void preloadImages(Activity activity);

    /**
     * 清理已预加载的图片
     */
    void clearPreloadedImages();
}
