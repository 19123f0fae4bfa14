/*
 * Handles custom push payloads from the Umeng SDK. dealWithCustomMessage parses msg.custom into a
 * MessageResponse, applies any message count, then branches on messageType. A VIP deadline message
 * marks the user for refresh and refreshes it. An activity message parses its inner message JSON
 * and passes it to showNotification. showNotification creates the channel on Android 8+ and posts
 * a notification whose click and delete intents carry the raw message JSON. Other types only
 * update the count.
 */
package com.fenvatix.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fenvatix.MainApplication;
import com.fenvatix.MessageNotificationCancelReceiver;
import com.fenvatix.MessageNotificationClickActivity;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.json.JsonManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.message.MessageInfo;
import com.fenvatix.model.message.MessageNotification;
import com.fenvatix.model.message.MessageResponse;
import com.fenvatix.model.message.MessageType;
import com.fenvatix.notification.NotificationUnits;
import com.fenvatix.validation.Validation;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 自定义推送消息：custom 为 MessageResponse。带数量时更新角标；ActivityMessage 按 messageNotification 的频道
 * 显示通知，点击交给 MessageNotificationClickActivity，清除交给 MessageNotificationCancelReceiver（都带上原消息
 * "msg"）；VipDeadlineDateMessage 重新读取用户的会员时间。
 */
public class MessageNotificationHandler extends UmengMessageHandler {
    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        // A blank custom text is not parsed; it and an unparsable payload both leave response null
        // and are dropped here.
        MessageResponse response = Validation.isBlank(msg.custom) ? null : JsonManager.fromJson(msg.custom, MessageResponse.class);
        if (response == null) {
            return;
        }
        OperatorInfo operatorInfo = OperatorInfo.getInstance();
        // The count is applied before the type branch, so it takes effect for every message type,
        // including unknown ones.
        if (response.messageCount != null) {
            operatorInfo.setMessageCount(response.messageCount, null);
        }
        // Comparison is against the enum name strings, so a null or differently cased messageType
        // matches neither branch.
        if (MessageType.VipDeadlineDateMessage.name().equals(response.messageType)) {
            ConfigManager.setNeedRefreshUser(true);
            operatorInfo.refreshUser();
        } else if (MessageType.ActivityMessage.name().equals(response.messageType)) {
            MessageInfo messageInfo = JsonManager.fromJson(response.message, MessageInfo.class);
            // If the inner message JSON does not parse, nothing is shown.
            if (messageInfo != null) {
                showNotification(context, msg, messageInfo, response.messageNotification);
            }
        }
    }

    private void showNotification(Context context, UMessage msg, MessageInfo messageInfo, MessageNotification setting) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing setting or a blank channelId falls back to the "Message" channel.
        String channelId = setting == null || Validation.isBlank(setting.channelId) ? "Message" : setting.channelId;
        // Notification channels exist only from API 26; on older systems the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    setting == null || Validation.isBlank(setting.channelName) ? MainApplication.getResString(R.string.app_name) : setting.channelName,
                    setting == null || setting.importance <= 0 ? NotificationManager.IMPORTANCE_DEFAULT : setting.importance);
            if (setting != null) {
                channel.setLockscreenVisibility(setting.lockscreenVisibility);
                // addBadge is an int flag; only the value 1 turns the badge on.
                channel.setShowBadge(setting.addBadge == 1);
                channel.enableLights(setting.enableLights);
                channel.enableVibration(setting.enableVibration);
                channel.setBypassDnd(setting.bypassDnd);
                // Sound is only removed when enableSound is false; otherwise the channel keeps the
                // system's default sound.
                if (!setting.enableSound) {
                    channel.setSound(null, null);
                }
            }
            // For an id that already exists, the system keeps most earlier channel settings such
            // as lights, vibration and sound. Changing those through later messages therefore
            // needs a new channelId.
            manager.createNotificationChannel(channel);
        }

        // The whole raw UMessage is passed on, not just its custom field, so both receivers see
        // the full push.
        String json = msg.getRaw().toString();
        // This id serves as the notification id and as the request code of both PendingIntents.
        // When ids differ, each notification keeps its own "msg" extra; with the same code,
        // FLAG_UPDATE_CURRENT would replace the earlier one.
        int id = NotificationUnits.getNotificationId();
        // NEW_TASK is required because the activity is started from a non-activity context.
        Intent click = new Intent(context, MessageNotificationClickActivity.class).putExtra("msg", json).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent cancel = new Intent(context, MessageNotificationCancelReceiver.class).setAction("com.fenvatix.message.cancel").putExtra("msg", json);
        // Android 12 and later require every PendingIntent to state its mutability; IMMUTABLE fits
        // because nothing fills the intents later.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Notification notification = new NotificationCompat.Builder(context, channelId).setSmallIcon(R.mipmap.icon)
                .setContentTitle(messageInfo.MessageTitle).setContentText(messageInfo.Message).setAutoCancel(true).setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(context, id, click, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, id, cancel, flags)).build();
        manager.notify(id, notification);
    }
}
