package com.fenvatix.listener;

/**
 * 任务动作完毕监听
 */
public abstract class OnTaskActionListener {
	
	/**
	 * 完毕
	 * @param isForeground false once the task was stopped
	 */
	public abstract void onComplete(boolean isForeground);
	
}
