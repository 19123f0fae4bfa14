/*
 * Three-way callback for photo, camera or cancel, none taking arguments.
 */
package com.fenvatix.listener;

/**
 * 图片选择监听
 */
public interface OnPictureSelectListener {

	public void onPhoto();
	
	public void onCamera();
	
	public void onCancel();
	
}
