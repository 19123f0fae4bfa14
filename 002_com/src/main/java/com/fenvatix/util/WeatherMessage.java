/*
 * Callback through which WeatherHandler hands each received Message to its listener.
 */
package com.fenvatix.util;

import android.os.Message;

public interface WeatherMessage {

	public void updateByHandler(Message message);
}
