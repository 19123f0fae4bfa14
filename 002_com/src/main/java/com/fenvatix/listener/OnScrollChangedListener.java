package com.fenvatix.listener;

/**
 * 滑动改变监听
 */
public interface OnScrollChangedListener {

    /**
     * dx and dy are passed together in a single callback.
     */
    public void onScrollChanged(int dx, int dy);

}
