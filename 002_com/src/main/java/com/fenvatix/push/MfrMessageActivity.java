/*
 * Activity that vendor push channels open on a notification click. UmengNotifyClick reads the
 * intent in onCreate or onNewIntent and delivers the UMessage to onMessage. onMessage, on the UI
 * thread, sends "notification" messages to handleMessage and all others to dealWithCustomAction,
 * then finishes the activity.
 */
package com.fenvatix.push;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.task.ThreadUtils;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

/**
 * 厂商推送通道的消息点击处理Activity
 */
public class MfrMessageActivity extends AppCompatActivity {

    private final UmengNotifyClick umengNotifyClick = new UmengNotifyClick() {
        @Override
        public void onMessage(final UMessage msg) {
            ThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // A new handler is created for each message; it keeps no state between clicks.
                    MessageNotificationClickHandler handler = new MessageNotificationClickHandler();
                    if ("notification".equals(msg.display_type))
                        handler.handleMessage(MfrMessageActivity.this, msg);
                    else
                        handler.dealWithCustomAction(MfrMessageActivity.this, msg);
                    // The activity finishes only while ConfigManager.isRunning reports true for
                    // it.
                    if (ConfigManager.isRunning(MfrMessageActivity.this))
                        finish();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        umengNotifyClick.onCreate(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to an existing instance is passed to UmengNotifyClick as well, so
        // repeated clicks are also handled.
        umengNotifyClick.onNewIntent(intent);
    }
}
