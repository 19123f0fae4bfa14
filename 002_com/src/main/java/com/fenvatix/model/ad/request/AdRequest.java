/*
 * Holds the state that every ad request shares: a cache key, the slot ID, a validity flag that
 * load failures clear, and the time of the last successful load.
 */
package com.fenvatix.model.ad.request;

/**
 * 广告请求
 */
public abstract class AdRequest {

    private final String cacheKey;
    /**
     * 广告位 ID
     */
    protected String slotId;
    /**
     * 广告对象是否有效
     */
    protected boolean isValid = true;
    /**
     * 广告加载成功时间
     */
    protected long loadedTime;

    public AdRequest(String cacheKey, String slotId) {
        this.cacheKey = cacheKey;
        this.slotId = slotId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    /**
     * 广告请求是否有效
     */
    public boolean isValid() {
        return isValid;
    }

    /**
     * Defaults to false. Subclasses return true to allow their requests to be cached globally.
     */
    public boolean canGlobalCached() {
        return false;
    }

    /**
     * 释放广告对象
     */
    public abstract void destroy();

}
