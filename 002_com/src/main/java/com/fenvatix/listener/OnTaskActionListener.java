package com.fenvatix.listener;

/**
 * 任务动作完毕监听
 */
public abstract class OnTaskActionListener {
	
	/**
	 * 完毕
	 * @param isOk 是否正常执行结束
	 */
	public abstract void onComplete(boolean isOk);
	
}
