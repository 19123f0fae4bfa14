/*
 * Reports a dismissed push notification: for the matching cancel action it rebuilds the UMessage
 * from the "msg" JSON extra and passes it to UTrack.trackMsgDismissed. Blank extras are skipped,
 * and any Throwable, such as malformed JSON, is caught so the broadcast ends quietly.
 */
package com.fenvatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvatix.validation.Validation;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MessageNotificationCancelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if ("com.fenvatix.message.cancel".equals(intent.getAction())) {
                String msgJson = intent.getStringExtra("msg");
                if (!Validation.isBlank(msgJson)) {
                    UTrack.getInstance().trackMsgDismissed(new UMessage(new JSONObject(msgJson)));
                }
            }
        } catch (Throwable throwable) {
        }
    }
}
