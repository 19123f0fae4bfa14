// Stand-in for the Honor push SDK (com.hihonor.push.sdk), written from the app's calls.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with action MESSAGING_EVENT: an intent with a "token" extra brings a new token, one
 * with "data" a pass-through message. Subclasses override what they need.
 */
public abstract class HonorMessageService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.hihonor.push.action.MESSAGING_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("token"))
            onNewToken(intent.getStringExtra("token"));
        else if (intent != null && intent.hasExtra("data"))
            onMessageReceived(new HonorPushDataMsg(intent));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
