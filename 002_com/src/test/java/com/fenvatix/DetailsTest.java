/*
 * Checks the weather detail screens, and a few app-wide screens, against the data of a saved city.
 * Most tests first add the first hot city through the search screen. They then open a detail
 * screen from the home page and compare what it shows with that city's Info and weather. Warnings
 * can be injected through LocalServices before the city is added, and the @After method clears
 * them so they do not carry into the next test. Other tests reach screens through the reward
 * video, a notification-style intent with the WeatherManager singleton cleared, the web page's
 * menu, and connectivity callbacks replayed by hand.
 */
package com.fenvatix;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.config.NetworkMonitor;
import com.fenvatix.info.Alarm;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Indexes;
import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.stubs.LocalServices;
import com.fenvatix.info.XianHao;
import com.fenvatix.info.constellation.Constellation;
import com.fenvatix.info.constellation.ConstellationData;
import com.fenvatix.info.constellation.ConstellationDataType;
import com.fenvatix.info.constellation.ConstellationResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.view.ForecastAdapterView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather detail screens, each opened from where the app opens it: a saved city's weather page. */
public class DetailsTest extends AppTestBase {

    /**
     * Set by startWithCity and used by open, so open only works after startWithCity.
     */
    private MainActivity main;
    /**
     * The city added by startWithCity; it stays null in tests that add none, which clearWarnings
     * checks.
     */
    private Info info;

    /** A later launch that adds the first hot city, with the warnings given, from the empty home page. */
    private void startWithCity(String... warnings) {
        main = home();
        main.findViewById(R.id.fragment_weather_add_city).performClick();
        CityActivity cities = follow(main, CityActivity.class);
        // Each warning is issued under the hot city's shown name before the city is added, so the
        // weather fetched afterwards already includes it.
        for (String code : warnings) {
            LocalServices.issueWarning(((TextView) hotCities(cities).getChildAt(0)).getText().toString(), code);
        }
        info = addHotCity(cities);
        // The 1500 ms lets the new city's weather arrive before tests read info.weather.
        passTime(1500);
    }

    @After
    public void clearWarnings() {
        if (info != null) {
            LocalServices.issueWarning(info.city_name_cn, null);
        }
    }

    /**
     * Clicks the home-page view with this id and returns the activity that the click started, as
     * built by follow.
     */
    private <T extends Activity> T open(int id, Class<T> type) {
        main.findViewById(id).performClick();
        return follow(main, type);
    }

    /** The texts of the shown views with this id below root, in order. */
    private static List<String> texts(View root, int id) {
        // Depth-first, with a parent before its children, so the texts come out in layout order. A
        // matching view must be a TextView. isShown is false when any ancestor is hidden, so
        // hidden branches add nothing.
        List<String> found = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void aqiShowsTheCitysAirWithItsDailyAndHourlyLists() {
        startWithCity();
        AqiActivity aqi = open(R.id.view_weather_aqi_layout, AqiActivity.class);
        int value = info.weather.evn.aqi;
        assertEquals(info.city_name_cn, text(aqi, R.id.city));
        assertEquals(Integer.toString(value), text(aqi, R.id.aqi));
        assertEquals(WeatherManager.getAqiGradeText(WeatherManager.getAqiGrade(value)), text(aqi, R.id.quality));
        assertEquals(info.weather.evn.pm25.toString(), text(aqi, R.id.pm25_value));
        // Only forecast days that carry an aqi are expected in the daily list, in forecast order.
        List<String> daily = new ArrayList<>();
        for (Forecast day : info.weather.forecast15) {
            if (day.aqi != null) daily.add(day.aqi.toString());
        }
        assertEquals(daily, texts(aqi.findViewById(R.id.aqi_daily_list), R.id.item_aqi_value));
        // The hourly list is only checked for more than one value, not for exact numbers.
        assertTrue(texts(aqi.findViewById(R.id.aqi_hour_list), R.id.item_hour_aqi_value).size() > 1);
    }

    @Test
    public void aDayOfTheForecastPagesToTheOthers() {
        startWithCity();
        ForecastActivity forecast = open(R.id.view_weather_tomorrow, ForecastActivity.class);
        ViewPager pager = forecast.findViewById(R.id.pager);
        // Opened from the tomorrow tile, the pager must start on the index the weather itself
        // reports for tomorrow.
        int tomorrow = info.weather.getTomorrowForecastIndex();
        assertEquals(tomorrow, pager.getCurrentItem());
        // The menu's first child holds one tab per forecast day, so tab i stands for page i.
        ViewGroup days = (ViewGroup) ((ViewGroup) forecast.findViewById(R.id.menu)).getChildAt(0);
        assertEquals(info.weather.forecast15.size(), days.getChildCount());
        days.getChildAt(tomorrow + 1).performClick();
        passTime(500);
        assertEquals(tomorrow + 1, pager.getCurrentItem());
        Forecast shown = info.weather.forecast15.get(tomorrow + 1);
        // The pager keeps only some pages as children, so the shown day's page is searched for by
        // date. The first match ends the test, and no match fails it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ForecastAdapterView page = (ForecastAdapterView) pager.getChildAt(i);
            if (page.getForecast().date.equals(shown.date)) {
                assertEquals(shown.high + "°", text(page, R.id.item_forecast_day_temp));
                return;
            }
        }
        throw new AssertionError("no page for " + shown.date);
    }

    @Test
    public void theFortyDayTrendListsTheDaysOfEachTrend() {
        startWithCity();
        main.findViewById(R.id.view_weather_forecast40_layout).performClick();
        // The 40-day trend is behind the reward video, and the wait ends when the video's result
        // has started the next activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_look_forecast_reward_video).performClick();
        waitPlaying("the reward video", () -> shadowOf(main).peekNextStartedActivity() != null);
        Forecast40Activity trend = follow(main, Forecast40Activity.class);
        int trends = 0;
        // Only the trend buttons that are shown are tried. Each one must open a list with as many
        // days as the number its label starts with.
        for (int id : new int[]{R.id.rain, R.id.snow, R.id.up, R.id.down, R.id.high, R.id.low}) {
            TextView button = trend.findViewById(id);
            if (button.isShown()) {
                trends++;
                button.performClick();
                ForecastStateActivity days = follow(trend, ForecastStateActivity.class);
                RecyclerView list = days.findViewById(R.id.forecast_list);
                // "\\D.*" cuts from the first non-digit on, so a label such as "12 days" gives
                // "12", and a label that starts with a non-digit gives "".
                assertEquals(button.getText().toString().replaceAll("\\D.*", ""), Integer.toString(list.getAdapter().getItemCount()));
                assertEquals(info.city_name_cn, text(days, R.id.city));
            }
        }
        // At least one trend must be shown; otherwise the loop would check nothing.
        assertTrue(trends > 0);
    }

    @Test
    public void eachLifeIndexOpensItsDetailAndTheClothesIndexItsProductSearch() throws Exception {
        startWithCity();
        ViewGroup grid = main.findViewById(R.id.view_weather_indexes);
        List<Indexes> indexes = info.weather.indexes;
        IndexesActivity clothes = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            String name = text(item, R.id.item_indexes_name);
            item.performClick();
            // getNextStartedActivity also removes the recorded intent, so each tile's click is
            // judged on its own. Tiles that start nothing, or start another screen, are skipped.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next == null || !next.getComponent().getClassName().equals(IndexesActivity.class.getName())) {
                continue; // an advert tile of the grid
            }
            // Under Robolectric a click only records the intent, so the detail screen is built
            // from that intent.
            IndexesActivity detail = Robolectric.buildActivity(IndexesActivity.class, next).setup().get();
            // The index extra points into weather.indexes, and the tile's shown name must be the
            // display text for that index's name.
            Indexes index = indexes.get(next.getIntExtra("index", -1));
            assertEquals(WeatherManager.getIndexText(index.name), name);
            assertEquals(index.name, text(detail, R.id.indexes_name));
            assertEquals(index.value, text(detail, R.id.indexes_value));
            // The clothes index is recognised by its icon, not by its name.
            if (WeatherManager.getIndexIcon(index.name) == R.drawable.zs_ic_chuanyi) clothes = detail;
        }
        ViewGroup products = clothes.findViewById(R.id.product_layout);
        View product = products.findViewById(R.id.item_product_title);
        String title = ((TextView) product).getText().toString();
        ((View) product.getParent()).performClick();
        WebUrlActivity search = follow(clothes, WebUrlActivity.class);
        String url = shadowOf((android.webkit.WebView) search.findViewById(R.id.web)).getLastLoadedUrl();
        // The loaded URL must begin with the configured product search URL followed by the UTF-8,
        // URL-encoded title; anything after that is not checked.
        assertTrue(url, url.startsWith(OperatorInfo.getInstance().getWeatherSetting().ProductSearchUrl + URLEncoder.encode(title, "UTF-8")));
    }

    @Test
    public void theHoroscopeShowsEachPeriodAndAnotherChosenSign() throws Exception {
        startWithCity();
        main.findViewById(R.id.view_weather_constellation_layout).performClick();
        // peekNextStartedActivity reads the intent without removing it, so follow can still open
        // the activity.
        Constellation sign = (Constellation) shadowOf(main).peekNextStartedActivity().getSerializableExtra("constellation");
        ConstellationActivity horoscope = follow(main, ConstellationActivity.class);
        waitFor("the horoscope", () -> horoscope.findViewById(R.id.constellation_layout).isShown());
        assertEquals(sign.name, text(horoscope, R.id.name));
        Map<String, String> general = new HashMap<>();
        // The expected texts come from the horoscope service itself for the same sign code, keyed
        // by period name.
        try (InputStream in = new URL("https://api.weather-data.example/dbServer/4.0/?code=" + sign.code + "&procCode=3052").openStream()) {
            for (ConstellationData period : JsonManager.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), ConstellationResponse.class).data) {
                general.put(period.xingZuoTime, period.general_txt);
            }
        }
        // Tabs are paired with ConstellationDataType by position, so tab i expects the period
        // named values()[i], and both orders must stay in step.
        int[] tabs = {R.id.today, R.id.tomorrow, R.id.week, R.id.month, R.id.year};
        for (int i = 0; i < tabs.length; i++) {
            horoscope.findViewById(tabs[i]).performClick();
            assertEquals(general.get(ConstellationDataType.values()[i].name()), text(horoscope, R.id.general_txt));
        }
        horoscope.findViewById(R.id.change).performClick();
        RecyclerView signs = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_constellations);
        passTime(100);
        // Takes the dialog's first sign unless it is the current one; in that case it takes the
        // second.
        View other = signs.getChildAt(sign.name.equals(text(signs.getChildAt(0), R.id.item_constellation_name)) ? 1 : 0);
        String otherName = text(other, R.id.item_constellation_name);
        other.performClick();
        waitFor("the other sign", () -> otherName.equals(text(horoscope, R.id.name)) && horoscope.findViewById(R.id.constellation_layout).isShown());
        // Selecting the sign makes it the one the home page shows.
        horoscope.findViewById(R.id.select).performClick();
        assertEquals(otherName, text(main, R.id.view_weather_constellation_index_value));
    }

    @Test
    public void theLicencePlateRestrictionsShowTheDaysNumbersAndTheCitysRules() {
        startWithCity();
        // The first child of the plate view holds one item per day, and item 0 stands for
        // xianhao.get(0).
        ViewGroup days = (ViewGroup) ((ViewGroup) main.findViewById(R.id.view_weather_xianhao)).getChildAt(0);
        days.getChildAt(0).performClick();
        XianHaoActivity plates = follow(main, XianHaoActivity.class);
        XianHao day = info.weather.xianhao.get(0);
        // f_number is a comma-separated list, and each number must appear, in order, as a large
        // number item.
        assertEquals(Arrays.asList(day.f_number.split(",")), texts(plates.findViewById(R.id.xianhao), R.id.item_xianhao_number_large));
        // The city's rules load after the screen opens, so they are waited for.
        waitFor("the city's rules", () -> plates.findViewById(R.id.xianhao_rule).isShown());
        assertTrue(text(plates, R.id.xianhao_rule).contains(info.city_name_cn));
    }

    @Test
    public void theWeatherAlarmsPageThroughTheCitysWarnings() {
        // Two warning codes are issued so that the alarm pager has at least two pages.
        startWithCity("0402", "0502");
        AlarmActivity alarms = open(R.id.view_weather_alarm_layout, AlarmActivity.class);
        List<Alarm> warnings = info.weather.alarms;
        assertTrue(warnings.size() >= 2);
        ViewPager pager = alarms.findViewById(R.id.pager);
        ViewGroup menu = (ViewGroup) ((ViewGroup) alarms.findViewById(R.id.menu)).getChildAt(0);
        Set<String> titles = new HashSet<>();
        // Each tab, clicked from the last to the first, must move the pager to its own index.
        for (int i = warnings.size() - 1; i >= 0; i--) {
            menu.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            // A title is the type, the degree and the alarm text joined. Titles are compared as
            // sets, so neither order nor duplicates matter.
            titles.add(warnings.get(i).type + warnings.get(i).degree + alarms.getString(R.string.alarm));
        }
        assertEquals(titles, new HashSet<>(texts(pager, R.id.item_alarm_title)));
    }

    @Test
    public void anAppsPicturesShowFullScreen() {
        ConfigManager.setShowConceal(false);
        AppActivity apps = Robolectric.buildActivity(AppActivity.class).setup().get();
        RecyclerView list = apps.findViewById(R.id.apps);
        // Each check advances 20 ms, so the list can fill during the wait.
        waitFor("the apps", () -> {
            passTime(20);
            return list.getChildCount() > 0;
        });
        list.getChildAt(0).performClick();
        AppDetailActivity app = follow(apps, AppDetailActivity.class);
        ViewGroup pictures = app.findViewById(R.id.app_pictures);
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(0).performClick();
        PictureActivity full = follow(app, PictureActivity.class);
        ViewPager pager = full.findViewById(R.id.pager);
        // The full-screen pager opens on the first picture, shown as 1/ followed by the total
        // count.
        assertEquals("1/" + pager.getAdapter().getCount(), text(full, R.id.pager_tip));
    }

    @Test
    public void theWebPageRefreshesCopiesItsLinkAndOpensInTheBrowser() {
        ConfigManager.setShowConceal(false);
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://m.weatherapp.example/Weather/help.html";
        new com.fenvatix.handler.UrlHandler().openUrl(app, url);
        // UrlHandler starts the web screen from the application context, and the intent that it
        // recorded is used to build that screen.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.more).performClick();
        page.findViewById(R.id.refresh).performClick();
        // Refresh must reload the page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        page.findViewById(R.id.copy).performClick();
        assertEquals(url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        page.findViewById(R.id.browser).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void aNotificationsScreenBeforeTheCitiesLoadReadsTheSavedWeatherOrCloses() throws Exception {
        startWithCity();
        // Clearing the singleton's static field makes the screens start as if the cities were not
        // loaded yet.
        ReflectionHelpers.setStaticField(WeatherManager.class, "weatherManager", null);
        // The intent carries only the city id and the reStart flag, so the AQI screen must find
        // the saved weather by that id.
        Intent notification = new Intent(main, AqiActivity.class).putExtra("infoId", info.id).putExtra("reStart", true);
        AqiActivity aqi = Robolectric.buildActivity(AqiActivity.class, notification).setup().get();
        assertEquals(info.weather.evn.aqi.toString(), text(aqi, R.id.aqi));
        assertEquals(info.weather.forecast15.size(), texts(aqi.findViewById(R.id.aqi_daily_list), R.id.item_aqi_value).size());
        aqi.findViewById(R.id.back).performClick();
        // Back from a screen started this way opens the home activity.
        assertEquals(MainActivity.class.getName(), shadowOf(aqi).getNextStartedActivity().getComponent().getClassName());
        notification.setClass(main, ForecastActivity.class);
        // ForecastActivity, given the same extras, finishes at once.
        assertTrue(Robolectric.buildActivity(ForecastActivity.class, notification).setup().get().isFinishing());
    }

    @Test
    public void thePlateRulesLoadWhenTheNetworkReturns() {
        startWithCity();
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Network network = connectivity.getActiveNetwork();
        // Going offline is replayed by hand: the active network info becomes a disconnected one,
        // and onLost goes to every registered callback.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        ViewGroup days = (ViewGroup) ((ViewGroup) main.findViewById(R.id.view_weather_xianhao)).getChildAt(0);
        days.getChildAt(0).performClick();
        XianHaoActivity plates = follow(main, XianHaoActivity.class);
        // Opened offline, the plate screen shows the network failure text and a retry button.
        assertEquals(plates.getString(R.string.net_failed), text(plates, R.id.empty_txt));
        assertTrue(plates.findViewById(R.id.empty_retry).isShown());
        // Restoring the saved info and replaying onAvailable must load the rules without pressing
        // retry.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        waitFor("the city's rules", () -> plates.findViewById(R.id.xianhao_rule).isShown());
        assertFalse(plates.findViewById(R.id.empty_dialog).isShown());
        // losing one of two networks leaves the app online
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // A second network with the next id becomes available before the first is lost, so one
            // network is still up at every step.
            callback.onAvailable(ShadowNetwork.newInstance(shadowOf(network).getNetId() + 1));
            callback.onLost(network);
        }
        assertTrue(NetworkMonitor.getInstance().isNetworkAvailable());
    }
}
