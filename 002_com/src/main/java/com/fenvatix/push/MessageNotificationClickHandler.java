/*
 * Handles clicks on Umeng push notifications. openActivity and launchApp use the superclass
 * behavior. openUrl opens WebUrlActivity with the message url and all extras. All three then call
 * lookMessage to report the message as viewed. dealWithCustomAction parses the custom JSON
 * payload, lets an ActivityMessage handle the click, and falls back to launchApp otherwise.
 */
package com.fenvatix.push;

import android.content.Context;
import android.content.Intent;

import com.fenvatix.WebUrlActivity;
import com.fenvatix.http.request.MessageLookRequest;
import com.fenvatix.json.JsonManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.message.MessageInfo;
import com.fenvatix.model.message.MessageResponse;
import com.fenvatix.model.message.MessageType;
import com.fenvatix.validation.Validation;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class MessageNotificationClickHandler extends UmengNotificationClickHandler {
    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
        lookMessage(msg);
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        Intent intent = new Intent(context, WebUrlActivity.class);
        intent.putExtra("url", msg.url);
        Map<String, String> map = msg.extra;
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Extras are copied after "url", so an extra with the key "url" replaces the
                // message url.
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        lookMessage(msg);
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        super.launchApp(context, msg);
        lookMessage(msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // b ends up true only when a parsed ActivityMessage handled the click itself.
        boolean b = false;
        if (!Validation.isBlank(msg.custom)) {
            b = true;
            MessageResponse response = JsonManager.fromJson(msg.custom, MessageResponse.class);
            if (response != null) {
                // The message type is compared against the enum constant's name.
                if (MessageType.ActivityMessage.name().equals(response.messageType)) {
                    MessageInfo messageInfo = JsonManager.fromJson(response.message, MessageInfo.class);
                    if (messageInfo != null) {
                        if (!messageInfo.click(context))
                            b = false;
                    } else
                        b = false;
                } else
                    b = false;
            } else
                b = false;
        }
        // Example: a blank payload, JSON that fails to parse, any other message type, or click
        // returning false all land here, and launchApp also reports the message as viewed.
        if (!b)
            launchApp(context, msg);
    }

    /**
     * 影响服务器消息的查看状态
     */
    private void lookMessage(UMessage msg) {
        Map<String, String> map;
        // No report is sent when there are no extras or when the target activity is the feedback
        // activity named by this string.
        if ((map = msg.extra) != null && !map.isEmpty() && !"com.fenvatix.FeedbackActivity".equals(msg.activity)) {
            String messageId = map.get("messageId");
            if (!Validation.isBlank(messageId)) {
                MessageLookRequest request = new MessageLookRequest();
                request.messageIds.add(messageId);
                // The null callback means the result of the report is not handled.
                OperatorInfo.getInstance().lookMessage(request, null);
            }
        }
    }
}
