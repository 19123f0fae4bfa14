// Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Receives the pushed messages that the app shows itself (display_type "custom"); the SDK shows
 * the others as notifications, whose clicks go to the UmengNotificationClickHandler.
 */
public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
