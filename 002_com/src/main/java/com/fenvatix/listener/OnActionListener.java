/*
 * Callback with a single no-argument method the caller invokes on notification.
 */
package com.fenvatix.listener;

/**
 * 动作监听
 */
public interface OnActionListener {
	
	public void onAction();
	
}
