// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), written from the app's calls.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the push broadcasts into callbacks: RECEIVE_MESSAGE with a "command" extra is a command
 * result (a "register" result also goes to onReceiveRegisterResult), without one a clicked
 * notification; MESSAGE_ARRIVED a shown notification. Subclasses override what they need.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, new MiPushMessage(intent));
        } else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            if (intent.hasExtra("command")) {
                MiPushCommandMessage message = new MiPushCommandMessage(intent);
                onCommandResult(context, message);
                if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()))
                    onReceiveRegisterResult(context, message);
            } else {
                onNotificationMessageClicked(context, new MiPushMessage(intent));
            }
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
