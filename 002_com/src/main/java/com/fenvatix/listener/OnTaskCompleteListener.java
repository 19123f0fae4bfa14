package com.fenvatix.listener;

/**
 * 任务完毕监听
 */
public abstract class OnTaskCompleteListener<T> {

	/**
	 * 完毕
	 * @param isForeground false once the task was stopped
	 * @param result 执行结果
	 */
	public abstract void onComplete(boolean isForeground, T result);

}
