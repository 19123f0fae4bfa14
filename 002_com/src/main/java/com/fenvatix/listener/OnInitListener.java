/*
 * Two-outcome callback that reports success or failure with no further detail.
 */
package com.fenvatix.listener;

/**
 * 初始化监听
 */
public interface OnInitListener {
	
	public void onSuccess();
	
	public void onFail();
	
}
