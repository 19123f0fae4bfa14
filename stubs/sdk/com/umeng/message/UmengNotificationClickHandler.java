// Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * Handles a clicked notification by the message's after_open: open an activity, a URL, the app,
 * or a custom action (left to subclasses).
 */
public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage msg) {
        if ("go_activity".equals(msg.after_open))
            openActivity(context, msg);
        else if ("go_url".equals(msg.after_open))
            openUrl(context, msg);
        else if ("go_custom".equals(msg.after_open))
            dealWithCustomAction(context, msg);
        else
            launchApp(context, msg);
    }

    public void openActivity(Context context, UMessage msg) {
        if (msg.activity == null || msg.activity.isEmpty())
            return;
        Intent intent = new Intent();
        intent.setClassName(context, msg.activity);
        start(context, intent, msg);
    }

    public void openUrl(Context context, UMessage msg) {
        if (msg.url == null || msg.url.isEmpty())
            return;
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)), msg);
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null)
            start(context, intent, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    private static void start(Context context, Intent intent, UMessage msg) {
        if (msg.extra != null) {
            for (Map.Entry<String, String> entry : msg.extra.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
