/*
 * Handles a tapped push notification without showing any screen of its own. It parses the "msg"
 * extra into a UMessage; when the custom payload is an ActivityMessage whose MessageInfo handles
 * the click, that action replaces the default launch, and otherwise SplashActivity is started. The
 * click is then reported through UTrack, and finish runs at the end of onCreate even when parsing
 * throws.
 */
package com.fenvatix;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvatix.json.JsonManager;
import com.fenvatix.model.message.MessageInfo;
import com.fenvatix.model.message.MessageResponse;
import com.fenvatix.model.message.MessageType;
import com.fenvatix.validation.Validation;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MessageNotificationClickActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            final Intent intent = getIntent();
            if (intent != null) {
                String msgJson = intent.getStringExtra("msg");
                if (!Validation.isBlank(msgJson)) {
                    // Stays false when the payload is not an ActivityMessage, cannot be parsed, or
                    // MessageInfo.click returns false, so the app falls back to the splash screen.
                    boolean tagClicked = false;
                    final UMessage message = new UMessage(new JSONObject(msgJson));
                    if (!Validation.isBlank(message.custom)) {
                        MessageResponse messageResponse = JsonManager.fromJson(message.custom, MessageResponse.class);
                        if (messageResponse != null && MessageType.ActivityMessage.name().equals(messageResponse.messageType)) {
                            final MessageInfo messageInfo = JsonManager.fromJson(messageResponse.message, MessageInfo.class);
                            if (messageInfo != null && messageInfo.click(this)) {
                                tagClicked = true;
                            }
                        }
                    }
                    if (!tagClicked) {
                        startActivity(new Intent(this, SplashActivity.class));
                    }
                    // Tracked after either launch path; an exception earlier in the block skips
                    // both the launch and the tracking.
                    UTrack.getInstance().trackMsgClick(message);
                }
            }
        } catch (Throwable throwable) {
        }

        finish();
    }
}
