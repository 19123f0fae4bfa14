/*
 * Two-outcome callback: failure carries a message string, success carries nothing.
 */
package com.fenvatix.listener;

/**
 * 操作监听
 */
public interface OnOperationListener {
	
	public void onSuccess();
	
	public void onFail(String message);
	
}
