/*
 * Drives the message centre, push handling and feedback screens through Robolectric. Each test
 * starts from the main screen, so the unread badges on the "me" page can be checked against the
 * shared counts in OperatorInfo. The message test reads the badge and loads every page of the
 * list, then marks messages read one at a time, by selection and all at once. The push test feeds
 * hand-built UMessage objects to the push library's handlers and to the click activities. The
 * feedback test sends text with a picture and then refreshes to pick up a reply.
 */
package com.fenvatix;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.adapter.MessageAdapter;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.message.MessageInfo;
import com.fenvatix.push.MfrMessageActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages and their badges, pushed messages, feedback.
 */
public class MessageTest extends AppTestBase {

    /** The row of the message with this title, scrolled into view. */
    static View row(RecyclerView list, String title) {
        // Looks the title up in the adapter's data rather than in the views, because a
        // RecyclerView holds rows only for laid-out positions. Scrolling there and settling lets
        // the holder at that position exist; without it findViewHolderForAdapterPosition gives
        // null.
        List<MessageInfo> messages = ((MessageAdapter) list.getAdapter()).getMessages();
        for (int i = 0; i < messages.size(); i++) {
            if (title.equals(messages.get(i).MessageTitle)) {
                list.scrollToPosition(i);
                settle(50);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // A title missing from the loaded pages fails the test here, instead of as a null view
        // later.
        throw new AssertionError("no message " + title);
    }

    /**
     * Reads the per-row read-state label, which the tests compare with the unlook and looked
     * strings.
     */
    static String looked(View row) {
        return ((TextView) row.findViewById(R.id.item_message_look)).getText().toString();
    }

    @Test
    public void messagesOpenTheirTargetAndAreMarkedRead() {
        MainActivity main = startMain();
        TextView badge = main.findViewById(R.id.fragment_self_message_count);
        waitFor("badge", badge::isShown);
        // The badge text is the starting unread count, and each later step is checked as a drop
        // from it. For example, 5 becomes 4 after one message is opened and 3 after one more is
        // marked read.
        int unread = Integer.parseInt(badge.getText().toString());
        main.findViewById(R.id.fragment_self_message).performClick();
        MessageActivity messages = follow(main, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.messages);
        SmartRefreshLayout refresh = messages.findViewById(R.id.refresh_layout);
        // Waits for the first page, then asks for more pages until autoLoadMore starts none, so
        // row() can find titles that are not on the first page.
        waitFor("messages", () -> list.getChildCount() > 0 && refresh.getState() == RefreshState.None);
        while (refresh.autoLoadMore()) waitFor("more messages", () -> refresh.getState() == RefreshState.None);

        // Opening a message goes to its target screen and should also mark it read, which shows as
        // the badge dropping by exactly one.
        row(list, "会员权益").performClick();
        follow(messages, VipActivity.class);
        waitFor("one read", () -> badge.getText().toString().equals(String.valueOf(unread - 1)));

        View welcome = row(list, "欢迎使用");
        assertEquals(messages.getString(R.string.unlook), looked(welcome));
        // A long press shows the operation bar holding the mark-read buttons.
        welcome.performLongClick();
        assertTrue(messages.findViewById(R.id.operation).isShown());
        messages.findViewById(R.id.look).performClick();
        // row() is called again inside the condition because the row view may be rebound after the
        // change, so a view fetched earlier could show stale text.
        waitFor("selected read", () -> looked(row(list, "欢迎使用")).equals(messages.getString(R.string.looked)));
        assertEquals(unread - 2, OperatorInfo.getInstance().getMessageCount().messageCount);

        messages.findViewById(R.id.look_all).performClick();
        // Mark-all must bring the shared count to zero and hide the badge.
        waitFor("all read", () -> OperatorInfo.getInstance().getMessageCount().messageCount == 0 && !badge.isShown());
        // Only laid-out rows are children, so this checks the visible ones.
        for (int i = 0; i < list.getChildCount(); i++) assertEquals(messages.getString(R.string.looked), looked(list.getChildAt(i)));
    }

    /**
     * Builds a push of the custom display type. Its body carries, as nested JSON strings, the
     * message with appClass as its target screen, the unread and feedback counts, and the
     * notification channel to post on.
     */
    static UMessage push(String appClass, int unread) throws Exception {
        JSONObject info = new JSONObject().put("MessageId", "m1").put("MessageTitle", "pushed").put("Message", "open me").put("AppClass", appClass);
        JSONObject custom = new JSONObject().put("messageType", "ActivityMessage").put("message", info.toString())
                .put("messageCount", new JSONObject().put("messageCount", unread).put("feedbackCount", 0))
                .put("messageNotification", new JSONObject().put("channelId", "Message").put("channelName", "messages"));
        return new UMessage(new JSONObject().put("display_type", "custom")
                .put("body", new JSONObject().put("after_open", "go_custom").put("custom", custom.toString()))
                .put("extra", new JSONObject().put("messageId", "m1")));
    }

    /**
     * Class name of the next activity started from the given one; a NullPointerException results
     * if none was started.
     */
    static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pushedMessageOpensItsTarget() throws Exception {
        MainActivity main = startMain();
        Application app = RuntimeEnvironment.getApplication();
        // The custom-message handler should set the badge from the pushed count and post a
        // notification titled after the message.
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, push(".VipActivity", 7));
        assertEquals("7", ((TextView) main.findViewById(R.id.fragment_self_message_count)).getText().toString());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("pushed", shadowOf(shown).getContentTitle().toString());
        // Replays the intent saved in the notification's content intent through the click
        // activity, which should open the pushed target.
        Activity click = Robolectric.buildActivity(MessageNotificationClickActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        assertEquals(VipActivity.class.getName(), opened(click));
        // A target class that does not exist should fall back to the splash screen.
        Activity unknown = Robolectric.buildActivity(MessageNotificationClickActivity.class,
                new Intent().putExtra("msg", push(".NoSuchActivity", 7).getRaw().toString())).setup().get();
        assertEquals(SplashActivity.class.getName(), opened(unknown));

        // The push library's own click handler, and the vendor-channel activity given the raw
        // message as its msg extra, must reach the same target; the vendor activity finishes
        // itself when done.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, push(".VipActivity", 7));
        assertEquals(VipActivity.class.getName(), opened(main));
        Activity vendor = Robolectric.buildActivity(MfrMessageActivity.class, new Intent().putExtra("msg", push(".VipActivity", 7).getRaw().toString())).setup().get();
        waitFor("vendor click handled", vendor::isFinishing);
        assertEquals(VipActivity.class.getName(), opened(vendor));
    }

    @Test
    public void feedbackIsListedAndSentWithAPicture() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.fragment_self_advice).performClick();
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        RecyclerView list = feedback.findViewById(R.id.feedbacks);
        SmartRefreshLayout refresh = feedback.findViewById(R.id.refresh_layout);
        // The list may start empty, in which case the empty view shows instead, so either state
        // plus an idle refresh counts as loaded.
        waitFor("list", () -> (list.getChildCount() > 0 || feedback.findViewById(R.id.empty_dialog).isShown()) && refresh.getState() == RefreshState.None);
        // The count comes from the adapter, not the child count, so it is right even when rows are
        // off screen.
        int before = list.getAdapter().getItemCount();

        ((TextView) feedback.findViewById(R.id.content)).setText("the radar is late");
        // Choosing a photo opens a picker dialog and starts an activity for a result. The test
        // answers with a generated 60 by 60 picture, and the delete button showing proves it was
        // attached.
        feedback.findViewById(R.id.picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_picture_photo).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(feedback, "feedback.png", 60, 60)));
        assertTrue(feedback.findViewById(R.id.delete).isShown());
        feedback.findViewById(R.id.send).performClick();
        // Sending must add exactly one item, and the new item is expected at the top, position 0.
        waitFor("sent", () -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(feedback.getString(R.string.submit_successed), ShadowToast.getTextOfLatestToast());
        settle(100);
        assertEquals("the radar is late", ((TextView) list.getChildAt(0).findViewById(R.id.item_feedback_content)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.item_feedback_picture).isShown());

        // A refresh should bring in one reply, making before + 2 items, and reading it should
        // clear the feedback count and hide the badge on the "me" page.
        refresh.autoRefresh();
        waitFor("the reply", () -> list.getAdapter().getItemCount() == before + 2 && refresh.getState() == RefreshState.None);
        waitFor("reply read", () -> OperatorInfo.getInstance().getMessageCount().feedbackCount == 0);
        assertFalse(main.findViewById(R.id.fragment_self_advice_count).isShown());
    }
}
