// Stand-in for Umeng's common SDK (com.umeng.commonsdk), written from the app's calls. The served
// com.umeng.umsdk:common AAR holds bytecode without stack map frames, which no JVM host verifies.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String PREFS = "umeng_common";

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        prefs(context).edit().putBoolean("granted", granted).apply();
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    /**
     * No OAID provider (a phone maker's service) runs here: the answer is empty, on a worker thread as the SDK does.
     */
    public static void getOaid(Context context, final OnGetOaidListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onGetOaid("");
            }
        }).start();
    }

    /**
     * The device id the SDK assigns: made once per install, after the privacy policy is granted.
     */
    public static String getUMIDString(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.getBoolean("granted", false)) {
            return null;
        }
        String umid = prefs.getString("umid", null);
        if (umid == null) {
            umid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("umid", umid).apply();
        }
        return umid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
