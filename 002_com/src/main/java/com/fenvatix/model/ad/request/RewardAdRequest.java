/*
 * Base for reward video requests that tracks whether the video is still caching or has finished
 * caching.
 */
package com.fenvatix.model.ad.request;

public class RewardAdRequest extends AdRequest {

    /** 是否正在缓存中 */
    public boolean isCaching = true;
    /** 是否已缓存 */
    public boolean isCached = false;

    public RewardAdRequest(String type, String slotId) {
        super(type, slotId);
    }

    /**
     * 设置是否缓存完成
     * */
    public void setCached(boolean cached) {
        isCached = cached;
        // Any cache outcome, success or failure, ends the caching phase, so checks that accept a
        // not-yet-ready ad while isCaching is true stop doing so.
        isCaching = false;
    }

    @Override
    public void destroy() { }

}
