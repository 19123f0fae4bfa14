package com.fenvatix.listener;

/**
 * 完毕监听
 */
public interface OnCompleteListener<T> {
	
	/**
	 * 完毕
	 * @param result 执行结果
	 */
	public abstract void onComplete(T result);
	
}
