/*
 * Drives the app under Robolectric as a user would: add a city, open its air-quality page, like,
 * share and comment there, and report the actual weather on the correction screen. addCity walks
 * the weather tab's add-city flow and returns once the weather page shows its correction and
 * air-quality views. comment fills and sends the add-comment screen, then passes that screen's
 * result back to whichever screen opened it. Each test checks views, adapter counts, toasts or the
 * pie chart's first label, and uses waitFor wherever the app loads data asynchronously.
 */
package com.fenvatix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.view.CommentListView;
import com.fenvatix.view.EditLargeView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.view.PieChartView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments, likes and shares on a weather page, and weather corrections.
 */
public class SocialTest extends AppTestBase {

    /** Adds the first hot city from the weather page's "add city" and waits for its page. */
    private static void addCity(MainActivity main) {
        main.findViewById(R.id.weather).performClick();
        // Gives the tab switch time to run before the weather fragment's add-city button is
        // clicked.
        settle(200);
        main.findViewById(R.id.fragment_weather_add_city).performClick();
        addHotCity(follow(main, CityActivity.class));
        // Both views are needed: the tests click the air-quality layout or the correction view
        // next.
        waitFor("weather", () -> main.findViewById(R.id.view_weather_correction) != null && main.findViewById(R.id.view_weather_aqi_layout).isShown());
    }

    /** Posts a comment through CommentAddActivity, opened by the list's "comment" mark. */
    static void comment(Activity list, String text, Uri picture) {
        list.findViewById(R.id.comment_mark).performClick();
        // The comment mark starts CommentAddActivity for a result, and follow hands back that new
        // activity.
        CommentAddActivity add = follow(list, CommentAddActivity.class);
        ((SimpleRatingBar) add.findViewById(R.id.comment_score)).setRating(4);
        ((EditLargeView) add.findViewById(R.id.comment)).setText(text);
        // With a picture, the photo button starts a picker for a result; the test answers it with
        // RESULT_OK and an Intent carrying the picture's Uri, as if the user had chosen it.
        if (picture != null) {
            add.findViewById(R.id.photo).performClick();
            Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
            shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        }
        add.findViewById(R.id.send).performClick();
        // The add screen finishes only once sending is done, so its result code and intent are set
        // by then.
        waitFor("comment sent", add::isFinishing);
        // Robolectric does not deliver activity results by itself, so the add screen's result is
        // fed back against the opener's pending request; this lets the list or detail screen pick
        // up the new comment.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void aqiPageLikesSharesAndPagesItsComments() {
        MainActivity main = startMain();
        signUp(openLogin(main));
        addCity(main);
        main.findViewById(R.id.view_weather_aqi_layout).performClick();
        AqiActivity aqi = follow(main, AqiActivity.class);
        settle(300);
        // The counts are read before clicking so each action can be checked as exactly one more.
        int likes = Integer.parseInt(text(aqi, R.id.view_action_liked_count)), shares = Integer.parseInt(text(aqi, R.id.view_action_share_count));

        aqi.findViewById(R.id.view_action_liked).performClick();
        waitFor("liked", () -> text(aqi, R.id.view_action_liked_count).equals(String.valueOf(likes + 1)));
        aqi.findViewById(R.id.view_action_share).performClick();
        // Sharing opens a list dialog of targets; choosing item 0 completes a share and raises the
        // count.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("shared", () -> text(aqi, R.id.view_action_share_count).equals(String.valueOf(shares + 1)));

        aqi.findViewById(R.id.view_action_comment).performClick();
        CommentActivity list = follow(aqi, CommentActivity.class);
        RecyclerView comments = list.findViewById(R.id.comments);
        waitFor("first page", () -> comments.getAdapter().getItemCount() > 0 || list.findViewById(R.id.empty_dialog).isShown());
        // Eleven new comments are one more than the page size of 10 seen below, so a fresh list
        // needs a second page; for example, with 0 comments before, total is 11: 10 on the first
        // page and 1 on the second.
        int total = comments.getAdapter().getItemCount() + 11;
        for (int i = 1; i <= 11; i++) comment(list, "comment " + i, null);
        // The open list gains each comment from its returned result, without reloading.
        assertEquals(total, comments.getAdapter().getItemCount());

        aqi.findViewById(R.id.view_action_comment).performClick();
        CommentActivity again = follow(aqi, CommentActivity.class);
        RecyclerView paged = again.findViewById(R.id.comments);
        SmartRefreshLayout refresh = again.findViewById(R.id.refresh_layout);
        // A fresh list loads only the first page of 10, and state None means that load has ended.
        waitFor("first page", () -> paged.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitFor("second page", () -> paged.getAdapter().getItemCount() == total && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // A third load finds nothing more, and the screen reports this with the load_finished
        // toast.
        waitFor("the end", () -> aqi.getString(R.string.load_finished).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentWithPictureOpensWithItsReplies() throws Exception {
        MainActivity main = startMain();
        signUp(openLogin(main));
        addCity(main);
        main.findViewById(R.id.view_weather_aqi_layout).performClick();
        AqiActivity aqi = follow(main, AqiActivity.class);
        aqi.findViewById(R.id.view_action_comment).performClick();
        CommentActivity list = follow(aqi, CommentActivity.class);
        RecyclerView comments = list.findViewById(R.id.comments);
        waitFor("first page", () -> comments.getAdapter().getItemCount() > 0 || list.findViewById(R.id.empty_dialog).isShown());
        comment(list, "with a picture", picture(list, "comment.png", 80, 60));
        settle(100);
        // The newest comment appears as the list's first child.
        assertEquals("with a picture", ((TextView) comments.getChildAt(0).findViewById(R.id.item_comment_content)).getText().toString());
        assertTrue(comments.getChildAt(0).findViewById(R.id.item_comment_picture).isShown());

        comments.getChildAt(0).performClick();
        CommentDetailActivity detail = follow(list, CommentDetailActivity.class);
        assertEquals("with a picture", text(detail, R.id.item_comment_content));
        waitFor("no replies yet", () -> detail.findViewById(R.id.empty_txt).isShown());
        // The detail screen has its own comment mark, so the same helper posts a reply there.
        comment(detail, "a reply", null);
        CommentListView replies = detail.findViewById(R.id.comments);
        assertEquals(1, replies.getCount());
        assertEquals("a reply", ((TextView) replies.getChildAt(0).findViewById(R.id.item_comment_content)).getText().toString());
    }

    /**
     * Returns the pie's first slice label, or "" when the chart has no values or that slice has no
     * label; the tests poll it to tell when reports have loaded.
     */
    static String firstSlice(CorrectionActivity correction) {
        PieChartData data = ((PieChartView) correction.findViewById(R.id.pie)).getPieChartData();
        char[] label = data.getValues().isEmpty() ? null : data.getValues().get(0).getLabelAsChars();
        return label == null ? "" : new String(label);
    }

    @Test
    public void correctionShowsReportsAndTakesTheActualWeather() {
        MainActivity main = startMain();
        // No sign-up here: the correction screen is opened and published to without a login.
        addCity(main);
        main.findViewById(R.id.view_weather_correction).performClick();
        CorrectionActivity correction = follow(main, CorrectionActivity.class);
        waitFor("reports", () -> correction.findViewById(R.id.empty_dialog).isShown() || !firstSlice(correction).isEmpty());
        correction.findViewById(R.id.publish).performClick();
        // Publishing with no weather picked shows only the empty tip.
        assertEquals(correction.getString(R.string.correction_empty_tip), ShadowToast.getTextOfLatestToast());

        RecyclerView weathers = correction.findViewById(R.id.weathers);
        // The first option's text is kept to build the expected slice label.
        String sunny = ((TextView) weathers.getChildAt(0).findViewById(R.id.item_correction_weather)).getText().toString();
        weathers.getChildAt(0).performClick();
        correction.findViewById(R.id.publish).performClick();
        waitFor("published", () -> correction.getString(R.string.publish_successed).equals(ShadowToast.getTextOfLatestToast()));
        // After one report the first slice reads the option name, then "（1", the people word, and
        // "）", using full-width parentheses.
        assertEquals(sunny + "（1" + correction.getString(R.string.people) + "）", firstSlice(correction));

        main.findViewById(R.id.view_weather_correction).performClick();
        CorrectionActivity again = follow(main, CorrectionActivity.class);
        // A new correction screen must show the same first slice, so the report outlives the
        // screen that made it.
        waitFor("the reports kept", () -> firstSlice(again).equals(firstSlice(correction)));
    }
}
