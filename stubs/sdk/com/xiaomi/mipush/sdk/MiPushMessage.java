// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), written from the app's calls.
package com.xiaomi.mipush.sdk;

import android.content.Intent;

/**
 * A push message; its content is in the intent extra "content".
 */
public class MiPushMessage {
    private final String content;

    MiPushMessage(Intent intent) {
        content = intent.getStringExtra("content");
    }

    public String getContent() {
        return content;
    }
}
