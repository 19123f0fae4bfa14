/*
 * Two-way callback: confirming delivers the entered string, cancelling delivers nothing.
 */
package com.fenvatix.listener;

/**
 * 对话框键入值监听
 */
public interface OnDialogValueListener {
	
	public void onSure(String value);
	
	public void onCancel();
	
}
