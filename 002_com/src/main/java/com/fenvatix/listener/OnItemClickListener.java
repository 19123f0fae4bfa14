/*
 * Callback that receives only the integer position of a clicked item.
 */
package com.fenvatix.listener;

/**
 * 点击Item监听
 */
public interface OnItemClickListener {

	public void onItemClick(int position);
	
}
