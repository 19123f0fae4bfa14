package com.fenvatix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.BaiDuAd;
import com.fenvatix.model.ad.api.ChuanShanJiaAd;
import com.fenvatix.model.ad.api.GuangDianTongAd;
import com.fenvatix.model.ad.api.HonorAd;
import com.fenvatix.model.ad.api.HuaWeiAd;
import com.fenvatix.model.ad.api.KuaiShouAd;
import com.fenvatix.model.ad.api.SigmobAd;
import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.OnAdListener;
import com.fenvatix.model.ad.bidding.SplashAdBiddingManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.stubs.LocalServices;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ExtendScrollView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ads.StandInAds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads: the splash ad, banners, feed ads, reward videos for the 40-day outlook and a drama episode (for
 * an extra city: CitiesTest), house ads, no ads while ad-free; then the rules of a bidding round.
 */
public class AdsTest extends AppTestBase {

    /** The server's ad slots and timings, stored at an earlier start: the starts in these tests read them. */
    @Before
    public void adSettingsStored() {
        launchedBefore();
        waitFor("the server's ad settings", () -> !Validation.isBlank(ConfigManager.getAdSlots("Reward"))
                && !Validation.isBlank(ConfigManager.getAdBiddingApi()));
    }

    /** The home page with one city's weather. */
    private MainActivity weatherPage() {
        MainActivity main = home();
        addCities(0, 1);
        WeatherManager manager = WeatherManager.getInstance();
        waitFor("the city's weather", () -> manager.getInfoCount() == 1 && manager.getInfo(0).weather != null);
        settle(500);
        return main;
    }

    /** The splash screen of a start, once its ad shows. */
    private static SplashActivity splashWithItsAd() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitPlaying("the splash ad", () -> ((ViewGroup) splash.findViewById(R.id.layout)).getChildCount() > 0);
        return splash;
    }

    /** The settings screen, opened from "me" on the main screen. */
    private static SettingActivity settings() {
        MainActivity main = home();
        main.findViewById(R.id.self).performClick();
        settle(200);
        main.findViewById(R.id.fragment_self_title_setting).performClick();
        return follow(main, SettingActivity.class);
    }

    /** Every text shown below the view. */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the text the user sees, or the row that holds it. */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Scrolls the page, as the user does, until the slot is in the middle of the screen. */
    private static void scrollTo(ExtendScrollView scroll, View slot) {
        int[] at = new int[2], top = new int[2];
        slot.getLocationInWindow(at);
        scroll.getLocationInWindow(top);
        scroll.scrollTo(0, scroll.getScrollY() + at[1] - top[1] - scroll.getHeight() / 2);
        settle(100);
    }

    @Test
    public void splashShowsTheHighestBidAndGoesOnWhenSkippedOrEnded() {
        launchedBefore();
        // Baidu and Kuaishou bid, GDT's price is fixed at 30 yuan, CSJ only fills what nobody else did
        StandInAds.PRICES.put("bd-splash-1", 2000);
        StandInAds.PRICES.put("9002", 4500);
        StandInAds.PRICES.put("gdt-splash-3", 3000);
        SplashActivity splash = splashWithItsAd();
        ViewGroup layout = splash.findViewById(R.id.layout);
        assertTrue(texts(layout), texts(layout).startsWith("Ad 9002|"));
        // the round's load report reaches the server: filled, at Kuaishou's 45 yuan
        String biddingId = OperatorInfo.getInstance().getAdSlotManager().getSplashSlot().Id;
        waitFor("the load report", () -> String.valueOf(LocalServices.adLoadReport(biddingId)).contains("\"ecpm\":45.0"));
        assertTrue(LocalServices.adLoadReport(biddingId).contains("\"isFill\":true"));
        click(layout, "跳过");
        settle(100);
        follow(splash, MainActivity.class);

        newProcess();
        SplashActivity again = splashWithItsAd();
        passTime(StandInAds.SPLASH_MILLIS - 500);
        assertNull(shadowOf(again).peekNextStartedActivity());
        waitPlaying("the end of the ad", () -> shadowOf(again).peekNextStartedActivity() != null);
        follow(again, MainActivity.class);
    }

    /**
     * Each network's SDK is started with the app's id before the splash ad loads; personalise turned off in the
     * settings reaches every SDK that takes it at the next start.
     */
    @Test
    public void adSdksStartWithTheAppsIdsAndTheSettingsPersonalise() {
        launchedBefore();
        splashWithItsAd();
        assertEquals(Map.of("Bd", BaiDuAd.APPID, "Gdt", GuangDianTongAd.APPID, "Sigmob", SigmobAd.APPID, "Hw", HuaWeiAd.APPID,
                "Honor", HonorAd.APPID, "Ks", KuaiShouAd.APPID, "Csj", ChuanShanJiaAd.APPID), StandInAds.APP_IDS);
        List<String> personalising = List.of("Bd", "Gdt", "Sigmob", "Hw", "Ks", "Csj");
        for (String network : personalising) assertEquals(network, true, StandInAds.PERSONALISED.get(network));

        settings().findViewById(R.id.personalize).performClick();
        launchedBefore();
        splashWithItsAd();
        for (String network : personalising) assertEquals(network, false, StandInAds.PERSONALISED.get(network));
    }

    @Test
    public void bannerRotatesAndItsCloseButtonHidesIt() {
        MainActivity main = home();
        StandInAds.PRICES.put("bd-banner-1", 3000);
        StandInAds.PRICES.put("csj-banner-2", 2000);
        main.findViewById(R.id.fragment_weather_title_city).performClick();
        InfoActivity info = follow(main, InfoActivity.class);
        ViewGroup banner = info.findViewById(R.id.view_ad);
        waitPlaying("the banner", () -> texts(banner).startsWith("Ad bd-banner-1|"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.view_ad_top_line).getVisibility());

        // the next turn, after the configured time on screen, bids again (CSJ's banner has no price)
        StandInAds.NO_FILL.add("bd-banner-1");
        long interval = OperatorInfo.getInstance().getAdBiddingApi().BannerShowCarouselInterval;
        passTime(interval - 1000);
        assertTrue(texts(banner).startsWith("Ad bd-banner-1|"));
        passTime(1000);
        waitPlaying("the next banner", () -> texts(banner).startsWith("Ad csj-banner-2|"));

        click(banner, "×");
        settle(100);
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, info.findViewById(R.id.view_ad_top_line).getVisibility());
        passTime(3 * interval);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void weatherPageShowsNativeAndExpressFeedAds() {
        StandInAds.PRICES.put("gdt-express-1", 4500);
        StandInAds.PRICES.put("csj-express-2", 3500);
        MainActivity main = weatherPage();
        waitPlaying("the one-line ad", () -> texts(main.findViewById(R.id.view_weather_ad_native_layout)).contains("bd-native-1"));
        for (int id : new int[]{R.id.view_weather_express_ad, R.id.view_weather_express_ad1, R.id.view_weather_express_ad2}) {
            View slot = main.findViewById(id);
            scrollTo(main.findViewById(R.id.view_weather_scroll), slot);
            waitPlaying("the feed ad", () -> texts(slot).contains("Placeholder ad for slot gdt-express-1"));
        }
    }

    @Test
    public void rewardVideoOpensTheFortyDayOutlookWithItsFeedAd() {
        MainActivity main = weatherPage();
        main.findViewById(R.id.view_weather_forecast40_layout).performClick();
        dialog().findViewById(R.id.dialog_look_forecast_reward_video).performClick();
        waitPlaying("the outlook", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(main.getString(R.string.unlock_forecast_succeeded), ShadowToast.getTextOfLatestToast());
        long left = ConfigManager.getLookForecastDeadlineTime() - System.currentTimeMillis();
        assertTrue(left > 24 * 3600000L - 60000 && left <= 24 * 3600000L);
        Forecast40Activity outlook = follow(main, Forecast40Activity.class);
        // the slot at the very end of the page loads as the user nears it, and shows when they come back to it
        ExtendScrollView scroll = outlook.findViewById(R.id.scroll);
        int end = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        for (int y : new int[]{end, 0, end}) {
            scroll.scrollTo(0, y);
            settle(500);
        }
        waitPlaying("the feed ad", () -> texts(outlook.findViewById(R.id.express_ad)).contains("Placeholder ad for slot"));
    }

    @Test
    public void rewardVideoUnlocksTheNextDramaEpisode() {
        MainActivity main = home();
        View tab = main.findViewById(R.id.drama);
        waitFor("the drama tab", () -> tab.getVisibility() == View.VISIBLE);
        tab.performClick();
        settle(200);
        View page = main.findViewById(R.id.layout_full);
        click(page, "第6集 看广告解锁");
        waitPlaying("the unlocked episodes", () -> find(page, "短剧 第1-7集") != null);
        assertEquals(main.getString(R.string.ad_reward_drama), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void houseAdsOnTheSettingsScreenOpenTheirTargets() {
        SettingActivity settings = settings();
        ViewGroup titleAds = settings.findViewById(R.id.ad_titles);
        waitFor("the house ads", () -> titleAds.getChildCount() > 0);
        titleAds.getChildAt(0).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings.findViewById(R.id.ad_settings), "更多好用的应用");
        follow(settings, AppActivity.class);
    }

    /** The icon-right house ads show in pairs on the weather page and open their targets. */
    @Test
    public void iconRightHouseAdsShowAsAPairOnTheWeatherPage() {
        MainActivity main = weatherPage();
        ViewGroup icons = main.findViewById(R.id.view_weather_ad_right);
        waitFor("the icon-right house ads", () -> icons.getChildCount() == 1);
        ViewGroup pair = (ViewGroup) icons.getChildAt(0);
        assertEquals(2, pair.getChildCount());
        pair.getChildAt(1).findViewById(R.id.item_icon_right_ad_layout).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The ad-close house ad offers a reward video for ad-free time; then the weather page and banners show no ads. */
    @Test
    public void adFreeTimeFromTheAdCloseDialogClearsAndStopsAds() {
        MainActivity main = weatherPage();
        View nativeAd = main.findViewById(R.id.view_weather_ad_native_layout);
        waitPlaying("the one-line ad", () -> texts(nativeAd).contains("bd-native-1"));
        click(main.findViewById(R.id.view_weather_scroll), "关闭广告");
        dialog().findViewById(R.id.dialog_ad_close_reward).performClick();
        waitPlaying("the ad-free time", () -> OperatorInfo.getInstance().isAdFree());
        assertEquals("", texts(nativeAd));

        scrollTo(main.findViewById(R.id.view_weather_scroll), main.findViewById(R.id.view_weather_express_ad));
        settle(1000);
        assertEquals("", texts(main.findViewById(R.id.view_weather_express_ad)));
        main.findViewById(R.id.fragment_weather_title_city).performClick();
        InfoActivity info = follow(main, InfoActivity.class);
        settle(1000);
        assertEquals(0, ((ViewGroup) info.findViewById(R.id.view_ad)).getChildCount());
    }

    // ---- the rules of a bidding round (AdBiddingManager), on the splash slot's networks ----

    /**
     * A splash slot from sources "list network slotId price": list b (bidding), e (fixed price) or c (common),
     * price in fen (the network answers it; a fixed price is also the slot's).
     */
    private static AdBiddingSlot slot(int sourceTimeout, int totalTimeout, String... sources) {
        AdBiddingSlot slot = new AdBiddingSlot();
        slot.Id = "rules";
        slot.SlotType = "Splash";
        slot.RequestCount = 1;
        slot.TotalTimeout = totalTimeout;
        slot.biddingAdSlots = new ArrayList<>();
        slot.expectAdSlots = new ArrayList<>();
        slot.commonAdSlots = new ArrayList<>();
        for (String source : sources) {
            String[] s = source.split(" ");
            AdSlot adSlot = new AdSlot();
            adSlot.Adn = s[1];
            adSlot.SlotId = s[2];
            adSlot.BiddingType = "cbe".indexOf(s[0]);
            adSlot.Timeout = sourceTimeout;
            adSlot.Ecpm = Integer.parseInt(s[3]) / 100.0;
            StandInAds.PRICES.put(s[2], Integer.parseInt(s[3]));
            (s[0].equals("b") ? slot.biddingAdSlots : s[0].equals("e") ? slot.expectAdSlots : slot.commonAdSlots).add(adSlot);
        }
        return slot;
    }

    /** One round of the splash slot manager, done once the app hears its result. */
    private static final class Round {
        boolean done;
        String winner = "";

        Round(FragmentActivity activity, BiddingAdCachedManager cache, AdBiddingSlot slot) {
            SplashAdBiddingManager manager = new SplashAdBiddingManager(activity, cache, slot);
            manager.setOnAdListener(new OnAdListener<AdBidding>() {
                @Override
                public void onLoad(AdBidding bidding) {
                    winner = bidding.getAdSlot().SlotId;
                    done = true;
                }

                @Override
                public void onError() {
                    done = true;
                }
            });
            manager.loadAd();
        }
    }

    /** The winner's slot id, "" with no ad. */
    private static String round(FragmentActivity activity, BiddingAdCachedManager cache, AdBiddingSlot slot) {
        Round round = new Round(activity, cache, slot);
        waitPlaying("the round", () -> round.done);
        return round.winner;
    }

    private static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void roundWinnerIsTheHighestPriceAndTheEarlierSourceOnATie() {
        FragmentActivity activity = activity();
        BiddingAdCachedManager cache = new BiddingAdCachedManager();
        assertEquals("gdt-1", round(activity, cache, slot(3000, 5000, "b Bd bd-1 2000", "b Gdt gdt-1 3000", "e Csj csj-1 2500")));
        assertEquals("csj-2", round(activity, cache, slot(3000, 5000, "b Bd bd-2 2000", "b Gdt gdt-2 3000", "e Csj csj-2 3500")));
        assertEquals("bd-3", round(activity, cache, slot(3000, 5000, "b Bd bd-3 3000", "b Gdt gdt-3 3000")));
    }

    @Test
    public void noFillFallsThroughTheWaterfallToTheCommonSourcesInOrder() {
        StandInAds.NO_FILL.addAll(List.of("bd-n", "gdt-n", "csj-n"));
        assertEquals("gdt-c", round(activity(), new BiddingAdCachedManager(),
                slot(3000, 5000, "b Bd bd-n 5000", "e Gdt gdt-n 3000", "c Csj csj-n 0", "c Gdt gdt-c 0", "c Bd bd-c 0")));
    }

    /**
     * A fixed-price loser is kept and serves a later round even when its network has no fill then; a fixed
     * price not above the best so far is not even asked for.
     */
    @Test
    public void fixedPriceLosersServeTheNextRoundAndTheFloorSkipsCheaperOnes() {
        FragmentActivity activity = activity();
        BiddingAdCachedManager cache = new BiddingAdCachedManager();
        AdBiddingSlot slot = slot(3000, 5000, "b Bd bd-x 5000", "e Gdt gdt-y 3000", "e Gdt gdt-z 2000");
        assertEquals("bd-x", round(activity, cache, slot));
        StandInAds.NO_FILL.addAll(List.of("bd-x", "gdt-y", "gdt-z"));
        assertEquals("gdt-y", round(activity, cache, slot));
        assertEquals("", round(activity, cache, slot));
    }

    /** A source past its own time, or a round past its total time, ends without the late ad. */
    @Test
    public void timeoutsEndTheRoundWithoutTheLateAd() throws Exception {
        FragmentActivity activity = activity();
        BiddingAdCachedManager cache = new BiddingAdCachedManager();
        // the network answers on the main looper, which waits here past the source's 200 ms
        Round late = new Round(activity, cache, slot(200, 60000, "b Bd bd-t 5000"));
        Thread.sleep(1500);
        waitFor("the round", () -> late.done);
        assertEquals("", late.winner);

        // the round's own time runs on its thread's clock; the late fixed-price ad serves the next round
        Round past = new Round(activity, cache, slot(60000, 1000, "e Gdt gdt-t 3000"));
        Thread.sleep(500);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        Thread.sleep(500);
        waitFor("the round", () -> past.done);
        assertEquals("", past.winner);
        settle(300);
        StandInAds.NO_FILL.add("gdt-t");
        assertEquals("gdt-t", round(activity, cache, slot(60000, 1000, "e Gdt gdt-t 3000")));
    }
}
