package com.fenvatix.listener;

/**
 * 任务完毕监听
 */
public abstract class OnTaskCompleteListener<T> {

	/**
	 * 完毕
	 * @param isOk 是否正常执行结束
	 * @param result 执行结果
	 */
	public abstract void onComplete(boolean isOk, T result);

}
