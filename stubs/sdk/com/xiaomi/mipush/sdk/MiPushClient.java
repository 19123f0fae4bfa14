// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), written from the app's calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/**
 * Registration without Xiaomi's servers: the device's regId is a random id kept for the install,
 * announced to the app's PushMessageReceiver as a successful "register" result. Messages reach
 * the receiver only as broadcasts someone sends.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences preferences = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
        String regId = preferences.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            preferences.edit().putString("regId", regId).apply();
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", COMMAND_REGISTER);
        intent.putExtra("resultCode", 0L);
        intent.putStringArrayListExtra("commandArguments", new ArrayList<>(Collections.singletonList(regId)));
        context.sendBroadcast(intent);
    }

    /**
     * Hours in which notifications may show; the stand-in shows none itself.
     */
    public static void setAcceptTime(Context context, int startHour, int startMinute, int endHour, int endMinute, String category) {
    }
}
