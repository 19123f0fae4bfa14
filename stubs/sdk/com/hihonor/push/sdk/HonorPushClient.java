// Stand-in for the Honor push SDK (com.hihonor.push.sdk), written from the app's calls.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;
import java.util.UUID;

/**
 * Honor push without Honor's servers: supported on devices whose maker is Honor; init hands the
 * app's HonorMessageService a token, a random id kept for the install.
 */
public class HonorPushClient {
    private static final HonorPushClient instance = new HonorPushClient();

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return instance;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean autoInit) {
        if (!autoInit)
            return;
        SharedPreferences preferences = context.getSharedPreferences("honor_push_stand_in", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        Intent intent = new Intent(HonorMessageService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty())
            return;
        intent.setClassName(context, services.get(0).serviceInfo.name);
        intent.putExtra("token", token);
        context.startService(intent);
    }
}
