/*
 * Two-way callback: onSure to confirm, onCancel to dismiss, neither carrying data.
 */
package com.fenvatix.listener;

/**
 * 对话框决定监听
 */
public interface OnDialogListener {
	
	public void onSure();
	
	public void onCancel();
	
}
