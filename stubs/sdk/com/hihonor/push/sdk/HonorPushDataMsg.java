// Stand-in for the Honor push SDK (com.hihonor.push.sdk), written from the app's calls.
package com.hihonor.push.sdk;

import android.content.Intent;

/**
 * A pass-through message, from the intent extras "msgId" (long), "type" (int) and "data".
 */
public class HonorPushDataMsg {
    private final long msgId;
    private final int type;
    private final String data;

    HonorPushDataMsg(Intent intent) {
        msgId = intent.getLongExtra("msgId", 0);
        type = intent.getIntExtra("type", 0);
        data = intent.getStringExtra("data");
    }

    public long getMsgId() {
        return msgId;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
