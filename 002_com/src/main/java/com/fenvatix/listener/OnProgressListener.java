/*
 * Callback pair signalling when a progress indicator should be shown or hidden.
 */
package com.fenvatix.listener;

/**
 * 进度监听
 */
public interface OnProgressListener {

	public void onShow();

	public void onHide();
	
}
