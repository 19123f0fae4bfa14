// Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.umeng.message.api.UPushAliasCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Notification state comes from Android; aliases are kept on this device (there is no push
 * service to bind them to) and confirmed on the main looper.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null)
            instance = new PushAgent(context);
        return instance;
    }

    /**
     * The app's handler for clicked notifications; a clicked push goes to its handleMessage.
     */
    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * The app's handler for the messages it shows itself; a pushed custom message goes to its
     * dealWithCustomMessage.
     */
    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Stock Android has no launcher badge API; the count shows through the notifications.
     */
    public void setBadgeNum(int number) {
    }

    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setAlias(String alias, String type, final UPushAliasCallback callback) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        answer(callback, true, alias);
    }

    public void deleteAlias(String alias, String type, final UPushAliasCallback callback) {
        boolean removed;
        synchronized (aliases) {
            removed = alias.equals(aliases.get(type));
            if (removed)
                aliases.remove(type);
        }
        answer(callback, removed, alias);
    }

    private void answer(final UPushAliasCallback callback, final boolean isSuccess, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(isSuccess, message);
            }
        });
    }
}
