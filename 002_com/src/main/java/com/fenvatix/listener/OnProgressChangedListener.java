/*
 * Callback that receives integer progress updates and a separate no-argument stop notice.
 */
package com.fenvatix.listener;

/**
 * 进度改变监听
 */
public interface OnProgressChangedListener {
	
	public void onChanged(int progress);

	public void onStoped();
	
}
