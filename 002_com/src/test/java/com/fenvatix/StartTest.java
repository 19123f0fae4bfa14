/*
 * Checks the app's launch path under Robolectric: the consent text on the splash screen, its
 * cancel and accept choices and how the choice persists, the hand-off to the main screen, the five
 * bottom tabs, a double back press to exit, the rating dialog's timing rule, and the
 * unread-message badge with and without a network. Most tests start through launch, which waits
 * for the server's ad slots when online, makes the splash slots answer no fill via noFill, and
 * builds MainActivity from the intent the splash starts. ConfigManager values are read to check
 * what was stored and set to stage times for the rating rule.
 */
package com.fenvatix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.push.MessageNotificationClickHandler;
import com.fenvatix.validation.Validation;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.ads.StandInAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (Application, consent, splash, main screen with its five tabs).
 * Every test is a new process of the app; the ad slots answer no-fill, so the splash goes straight on.
 */
public class StartTest extends AppTestBase {
    /**
     * Milliseconds in a day, 86,400,000; the long operand makes DAY a long, so 31 * DAY
     * (2,678,400,000) does not overflow int.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void firstStartAsksForConsentAndRemembersIt() {
        // The slots are set to no fill before the splash is built, so it shows no ad and goes on
        // by itself.
        noFill(OperatorInfo.getInstance().getAdSlotManager().getSplashSlot());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // its links (user agreement, privacy policy, data sharing list) open the pages
        TextView content = splash.findViewById(R.id.view_conceal_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The consent text holds exactly three clickable spans; the first opens WebConcealActivity
        // with its page in the "url" extra.
        assertEquals(3, links.length);
        links[0].onClick(content);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebConcealActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.weather-app.example/UserAgreement/Weather", page.getStringExtra("url"));
        splash.findViewById(R.id.view_conceal_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling consent first asks for confirmation in a dialog with the cancel tip as its
        // title.
        assertEquals(splash.getString(R.string.app_conceal_cancel_tip), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // Backing out of that dialog keeps the splash open.
        assertFalse(splash.isFinishing());
        splash.findViewById(R.id.view_conceal_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertTrue(splash.isFinishing());
        // Confirming the cancel finishes the splash without starting any screen, and the consent
        // flag stays set, so consent will be asked again.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(ConfigManager.getShowConceal());

        // A second splash in the same process still shows the consent view; accepting it clears
        // the flag and installs the app's notification click handler on the push agent.
        SplashActivity accepted = Robolectric.buildActivity(SplashActivity.class).setup().get();
        accepted.findViewById(R.id.view_conceal_sure).performClick();
        assertFalse(ConfigManager.getShowConceal());
        assertTrue(PushAgent.getInstance(accepted).getNotificationClickHandler() instanceof MessageNotificationClickHandler);
        // the remote config loads meanwhile; should its ad slots come first, their ad closes by itself in time
        waitPlaying("the main screen", () -> shadowOf(accepted).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextActivity(accepted).getComponent().getClassName());

        newProcess();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After a new process the stored choice makes the splash skip the consent view, so its
        // accept button is absent.
        assertNull(splash.findViewById(R.id.view_conceal_sure));
    }

    @Test
    public void splashGoesOnToTheMainScreen() {
        MainActivity main = launch();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("WeatherFragment").isVisible());
        // The weather tab is the one selected at start, shown by its selected label colour.
        assertEquals(main.getColor(R.color.menu_selected), ((TextView) main.findViewById(R.id.weather_txt)).getCurrentTextColor());
    }

    @Test
    public void bottomTabsSwitch() {
        MainActivity main = launch();
        // Each pair is a tab button and its label; weather is last, so at i = 0 the previous tab
        // is weather, the one selected at start.
        int[][] tabs = {{R.id.video, R.id.video_txt}, {R.id.drama, R.id.drama_txt}, {R.id.vip, R.id.vip_txt},
                {R.id.self, R.id.self_txt}, {R.id.weather, R.id.weather_txt}};
        String[] tags = {"VideoFragment", "DramaFragment", "VipFragment", "SelfFragment", "WeatherFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            // Lets the tab switch's fragment transaction run before the fragment is looked up.
            settle(0);
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertNotNull(tags[i], shown);
            assertTrue(tags[i], shown.isVisible());
            assertEquals(main.getColor(R.color.menu_selected), ((TextView) main.findViewById(tabs[i][1])).getCurrentTextColor());
            // Index of the previous tab, wrapping: for i = 0 it is (0 + 5 - 1) % 5 = 4, the
            // weather tab.
            int before = tabs[(i + tabs.length - 1) % tabs.length][1];
            assertEquals(main.getColor(R.color.text_fixed_white), ((TextView) main.findViewById(before)).getCurrentTextColor());
            // Only tabs visited earlier are checked, because their fragments already exist and
            // findFragmentByTag returns them.
            for (int j = 0; j < i; j++) {
                assertFalse(tags[j], main.getSupportFragmentManager().findFragmentByTag(tags[j]).isVisible());
            }
        }
    }

    @Test
    public void backTwiceLeavesTheMainScreen() {
        MainActivity main = launch();
        // the device has been up for longer than the two seconds of the hint (the host's clock starts at 0)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        main.onBackPressed();
        settle(0);
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // a second press after the two seconds only shows the hint again
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        // Clearing the toasts makes the next check see a toast from this press, not the first one.
        ShadowToast.reset();
        main.onBackPressed();
        settle(0);
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A third press within two seconds of the second leaves the screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogAppearsWhenItsRuleSays() {
        // first launch: the update check finds none, then only the time of the first prompt is recorded
        MainActivity main = launch();
        // The first launch records the time of the first prompt instead of showing the dialog.
        waitFor("the evaluation time", () -> ConfigManager.getEvaluationTime() > 0);
        assertNull(ShadowDialog.getLatestDialog());
        main.finish();

        // the update was checked today; the interval (15 days in the server's setting) has passed
        ConfigManager.setUpdateAppTime(System.currentTimeMillis());
        ConfigManager.setEvaluationTime(System.currentTimeMillis() - 16 * DAY);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_evaluation));
        // Each time the dialog is shown, the evaluation count goes up by one.
        assertEquals(1, ConfigManager.getEvaluationCount());
        dialog.findViewById(R.id.dialog_evaluation_close).performClick();
        main.finish();

        // once shown, the next wait is twice as long (EvaluationType 0)
        ShadowDialog.reset();
        // 16 days is now under the doubled wait of 30 days, so no dialog; 31 days passes it, and
        // the count reaches 2.
        ConfigManager.setEvaluationTime(System.currentTimeMillis() - 16 * DAY);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        ConfigManager.setEvaluationTime(System.currentTimeMillis() - 31 * DAY);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ConfigManager.getEvaluationCount());
    }

    @Test
    public void badgeShowsTheUnreadMessages() {
        MainActivity main = launch();
        TextView badge = main.findViewById(R.id.msg_count);
        // Waits until the message count has been loaded, so the badge has been updated.
        waitFor("the message count", () -> OperatorInfo.getInstance().getMessageCount().messageCount > 0);
        // a device new to the message service has its two welcome messages unread
        assertEquals("2", badge.getText().toString());
        assertEquals(TextView.VISIBLE, badge.getVisibility());
    }

    @Test
    public void badgeComesWithTheNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The online NetworkInfo is kept for later; a null active network makes the device
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = launch();
        TextView badge = main.findViewById(R.id.msg_count);
        // With no network the badge stays hidden.
        assertEquals(TextView.GONE, badge.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Robolectric does not call registered network callbacks on its own, so each is told the
        // network is available, as on a reconnect.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        waitFor("the badge", () -> badge.getVisibility() == TextView.VISIBLE);
        assertEquals("2", badge.getText().toString());
    }

    /** A later launch from the launcher: consent stored, the splash finds no ad and opens the main screen. */
    private static MainActivity launch() {
        launchedBefore();
        if (ConfigManager.isNetWork()) {
            // the Application loads the remote config on its own, the ad slots with it
            waitFor("the server's ad slots", () -> !Validation.isBlank(ConfigManager.getAdSlots("Splash")));
        }
        // The slots are read after the remote config has loaded, so noFill covers the slot ids the
        // server sent.
        noFill(OperatorInfo.getInstance().getAdSlotManager().getSplashSlot());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash's own intent, so whatever the splash put into it
        // reaches the main screen.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static Intent nextActivity(SplashActivity splash) {
        Intent[] next = new Intent[1];
        // A lambda can only capture effectively final locals, so a one-element array holds the
        // intent; getNextStartedActivity removes it from the queue, so it has to be kept when the
        // wait sees it.
        waitFor("the next screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        return next[0];
    }

    private static void noFill(AdBiddingSlot slot) {
        // Every slot id in the bidding, expected and common lists is added to NO_FILL, so none of
        // them returns an ad.
        for (List<AdSlot> list : List.of(slot.biddingAdSlots, slot.expectAdSlots, slot.commonAdSlots)) {
            for (AdSlot adSlot : list) {
                StandInAds.NO_FILL.add(adSlot.SlotId);
            }
        }
    }
}
