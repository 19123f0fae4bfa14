package com.fenvatix.listener;

/**
 * 滑动改变监听
 */
public interface OnScrollChangedListener {

    /**
     * scrollY and oldScrollY are the new and the previous vertical scroll position.
     */
    public void onScrollChanged(int scrollY, int oldScrollY);

}
