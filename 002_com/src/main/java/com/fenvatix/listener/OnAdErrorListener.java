/*
 * Callback with a single no-argument method called when showing fails.
 */
package com.fenvatix.listener;

/**
 * 广告错误监听
 */
public interface OnAdErrorListener {

    public void onShowError();

}
