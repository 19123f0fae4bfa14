/*
 * Passes each message the handler receives to a weakly held WeatherMessage listener; once that
 * listener has been garbage-collected, messages are silently dropped.
 */
package com.fenvatix.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeatherHandler extends Handler {

	private WeakReference<WeatherMessage> msg;
	public WeatherHandler(WeatherMessage wm) {
		msg = new WeakReference<WeatherMessage>(wm);
	}
	
	public void handleMessage(Message message) {
		WeatherMessage wm = msg.get();
		if(wm!=null){
			wm.updateByHandler(message);
			super.handleMessage(message);
		}
	}
	

}
