// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), written from the app's calls.
package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.util.List;

/**
 * The result of a command such as "register", from the intent extras "command", "resultCode"
 * (long, 0 = success), "reason" and "commandArguments" (string list; for "register" the regId).
 */
public class MiPushCommandMessage {
    private final String command;
    private final long resultCode;
    private final String reason;
    private final List<String> commandArguments;

    MiPushCommandMessage(Intent intent) {
        command = intent.getStringExtra("command");
        resultCode = intent.getLongExtra("resultCode", -1);
        reason = intent.getStringExtra("reason");
        commandArguments = intent.getStringArrayListExtra("commandArguments");
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
