/*
 * Callback that receives one boolean flag, named isForDebug, when notified.
 */
package com.fenvatix.listener;

/**
 * 广告改变监听
 */
public interface OnAdChangedListener {
	
	public void onChanged(boolean isForDebug);
	
}
