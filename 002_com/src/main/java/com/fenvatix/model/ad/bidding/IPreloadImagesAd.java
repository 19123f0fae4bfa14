package com.fenvatix.model.ad.bidding;

import android.app.Activity;

/**
 * 支持预加载图片的竞价广告
 */
public interface IPreloadImagesAd {
    /**
     * 预加载图片
     */
    void preloadImages(Activity activity);

    /**
     * 清理已预加载的图片
     */
    void clearPreloadedImages();
}
