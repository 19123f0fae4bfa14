// Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Reads the message a vendor-channel click carries (extra "msg": the message JSON, as UMessage
 * reads it) and hands it to onMessage; intents without a readable message are ignored.
 */
public abstract class UmengNotifyClick {
    public void onCreate(Activity activity, Intent intent) {
        onNewIntent(intent);
    }

    public void onNewIntent(Intent intent) {
        String body = intent == null ? null : intent.getStringExtra("msg");
        if (body == null)
            return;
        UMessage message;
        try {
            message = new UMessage(new JSONObject(body));
        } catch (Exception e) {
            return;
        }
        onMessage(message);
    }

    public abstract void onMessage(UMessage msg);
}
