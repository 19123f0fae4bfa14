/*
 * Generic callback that receives the new value of type T when it changes.
 */
package com.fenvatix.listener;

/**
 * 指定值改变监听
 */
public interface OnValueChangedListener<T> {
	
	public void onChanged(T value);
	
}
