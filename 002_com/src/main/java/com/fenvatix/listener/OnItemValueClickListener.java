/*
 * Generic callback that receives the clicked item's value of type T directly.
 */
package com.fenvatix.listener;

/**
 * 点击值Item监听
 */
public interface OnItemValueClickListener<T> {
	
	public void onItemClick(T value);
	
}
