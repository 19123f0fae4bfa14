/*
 * Runs the weather page from the home screen: adding cities through the city picker, reading the
 * shown observation, forecasts and extras, and reloading stored weather after a restart without
 * network. Other tests cover pull and title refresh, the 15-day display styles, the calendar and
 * moon phases, sharing, speech and the weather video. addCity records the city it added in info.
 * view, text and shown look an id up in the pager's selected page first and fall back to the home
 * activity, so title-bar ids and page ids are read the same way. Each test builds main with home()
 * and adds a city before reading the page.
 */
package com.fenvatix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvatix.adapter.WeatherPagerAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.InfoDbManager;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.XianHao;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.info.MoonPhase;
import com.fenvatix.view.ForecastChartView;
import com.fenvatix.view.ForecastView;
import com.fenvatix.view.WeatherAdapterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather page of each saved city, from the app's start after consent. */
public class WeatherTest extends AppTestBase {

    /**
     * Home activity that the lookup helpers search; info is the city most recently added by
     * addCity.
     */
    private MainActivity main;
    private Info info;

    /**
     * Adds a city as the user does: the empty home page's add button or the title's city list, then the
     * city page's first hot city (name null) or first search result. Returns it once its weather is in.
     */
    private Info addCity(String name) {
        WeatherManager weatherManager = WeatherManager.getInstance();
        // The count before adding is also the index the new city will take.
        int count = weatherManager.getInfoCount();
        Activity from = main;
        // With no city yet, the empty home page offers its own add button. Otherwise the path goes
        // through the title's city list and that screen's add button.
        if (count == 0) {
            main.findViewById(R.id.fragment_weather_add_city).performClick();
        } else {
            main.findViewById(R.id.fragment_weather_title_add).performClick();
            from = follow(main, InfoActivity.class);
            from.findViewById(R.id.add).performClick();
        }
        CityActivity cities = follow(from, CityActivity.class);
        // With no name, the first hot city is picked; with a name, the first search result for it.
        RecyclerView list = cities.findViewById(name == null ? R.id.hot_citys : R.id.citys);
        if (name != null) {
            ((EditText) cities.findViewById(R.id.search)).setText(name);
            // Time is advanced after typing so the search results can arrive before the list is
            // read.
            passTime(600);
        }
        waitFor("the cities offered", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Waits both for the count to grow by one and for the new city's weather to be set.
        waitFor("the city's weather", () -> weatherManager.getInfoCount() == count + 1 && weatherManager.getInfo(count).weather != null);
        passTime(1500);
        // Stores the city in info and returns it.
        return info = weatherManager.getInfo(count);
    }

    /** A view of the page on screen, else of the home page. */
    private <T extends View> T view(int id) {
        // getSelectedView may be null before the pager picks a page, and ids outside the page may
        // be missing from it; both cases fall back to the home activity.
        WeatherAdapterView page = ((WeatherPagerAdapter) ((ViewPager) main.findViewById(R.id.fragment_weather_pager)).getAdapter()).getSelectedView();
        T view = page == null ? null : page.findViewById(id);
        return view == null ? main.findViewById(id) : view;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shown(int id) {
        return view(id).isShown();
    }

    @Test
    public void showsTheCitysWeatherAndOutlooksAndKeepsThem() {
        main = home();
        addCity(null);
        assertEquals(info.city_name_cn, text(R.id.fragment_weather_title_city));
        assertEquals(info.weather.observe.temp + "°", text(R.id.view_weather_temp));
        // The hourly title is "24" followed by the hour-forecast string.
        assertEquals("24" + main.getString(R.string.hour_forecast), text(R.id.view_weather_hours_title));
        assertTrue(shown(R.id.view_weather_forecast15_layout) && shown(R.id.view_weather_forecast40_layout));
        assertFalse(text(R.id.view_weather_temp_trend).isEmpty());

        // a later launch without network shows the stored weather
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Read before the restart, to be compared with what the new process shows offline.
        String temp = text(R.id.view_weather_temp), trend = text(R.id.view_weather_temp_trend);
        main.finish();
        // The activity is finished and a new process is simulated before MainActivity is built
        // again.
        newProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the single stored city has been loaded back.
        waitFor("the stored city", () -> WeatherManager.getInstance().getInfoCount() == 1);
        passTime(1500);
        assertEquals(info.city_name_cn, text(R.id.fragment_weather_title_city));
        assertEquals(temp, text(R.id.view_weather_temp));
        assertEquals(trend, text(R.id.view_weather_temp_trend));
    }

    /**
     * CaiYun leads and eCalendar fills in: the observation and the 15 days (from yesterday) are CaiYun's,
     * the 40 days, restrictions (gaps filled as free days), moon phases and indexes eCalendar's, and
     * the 40 days take the 15 days' temperatures; a city eCalendar does not serve has no 40 days.
     */
    @Test
    public void eachCityGetsBothSourcesMergedOrCaiYunAlone() {
        main = home();
        Weather both = addCity(null).weather;
        // Index 1 is today, which is why the date is checked against today's converted date.
        Forecast today = both.forecast15.get(1);
        assertEquals(DataConvert.convertToDate(new Date()), today.date);
        assertEquals(WeatherManager.getDayTemp(today), text(R.id.view_weather_today_temp));
        assertNotNull(both.observe.dswrf);
        assertEquals(40, both.forecast40.size());
        // The first of the 40 days must carry the same high as today's entry in the 15 days.
        assertEquals(today.high, both.forecast40.get(0).high);
        assertTrue(both.indexes.stream().anyMatch(index -> "雨具指数".equals(index.name)));
        assertEquals(30, both.moon_phases.size());
        Calendar day = Calendar.getInstance();
        // Walks the restrictions from the first entry's date one day at a time. Each f_date must
        // match the next calendar day, so gaps are filled, and weekend days must carry the
        // free-day value.
        day.setTime(both.xianhao.get(0).getDayDate());
        for (XianHao xianHao : both.xianhao) {
            assertEquals(DataConvert.convertToDate(day.getTime()), xianHao.f_date);
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            assertEquals(weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY, "不,限".equals(xianHao.f_number));
            day.add(Calendar.DATE, 1);
        }

        // This city is found by search, and only one source serves it, so it has no 40 days.
        Info caiYunOnly = addCity("香港");
        assertEquals("香港", text(R.id.fragment_weather_title_city));
        assertEquals(caiYunOnly.weather.observe.temp + "°", text(R.id.view_weather_temp));
        assertNull(caiYunOnly.weather.forecast40);
        assertFalse(shown(R.id.view_weather_forecast40_layout) || shown(R.id.view_weather_moonphase_layout) || shown(R.id.view_weather_xianhao_layout));

        ((ViewPager) view(R.id.fragment_weather_pager)).setCurrentItem(0);
        // After the pager moves back to the first page, time passes so the title and sections
        // follow.
        passTime(1500);
        assertEquals(WeatherManager.getInstance().getInfo(0).city_name_cn, text(R.id.fragment_weather_title_city));
        // Selecting a page stores that page's city id as the configured current city.
        assertEquals(WeatherManager.getInstance().getInfo(0).id, ConfigManager.getInfoId());
        assertTrue(shown(R.id.view_weather_forecast40_layout));
    }

    @Test
    public void pullAndTitleRefreshReloadAndNoNetworkShowsTheMessage() {
        main = home();
        addCity(null);
        // The refresh layout of the selected city's page.
        SmartRefreshLayout refresh = view(R.id.view_weather_refresh_layout);
        Date loaded = info.rf_time;
        // A synthetic drag: a down event at y=100, then 20 moves of 40 pixels each 16 ms apart
        // reaching y=900, then an up event. This makes an 800-pixel pull, with time advanced
        // between moves.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 20; i++) {
            passTime(16);
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 100, 100 + 40 * i, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 900, 0));
        // Done once the city's rf_time is newer than before and the layout has returned to its
        // idle state.
        waitFor("the pulled reload", () -> refreshed(refresh, loaded));

        Date pulled = info.rf_time;
        view(R.id.fragment_weather_title_refresh).performClick();
        waitFor("the title button's reload", () -> refreshed(refresh, pulled));
        // The stored copy of the city must also be newer, not just the copy in memory.
        assertTrue(new InfoDbManager().getInfo(info.id).rf_time.after(pulled));

        String temp = text(R.id.view_weather_temp);
        // Removes the active network before the next reload.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        view(R.id.fragment_weather_title_refresh).performClick();
        passTime(2000);
        // The failure shows both as a toast and in the page's error view.
        assertEquals(main.getString(R.string.net_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.net_failed), text(R.id.view_weather_error));
        assertTrue(shown(R.id.view_weather_error));
        // the weather loaded before stays on the page and in the store
        assertEquals(temp, text(R.id.view_weather_temp));
        assertNotNull(new InfoDbManager().getInfo(info.id).weather);
    }

    /**
     * Advances 50 ms on each poll. It is true only when a reload has happened and the layout has
     * finished its refresh state.
     */
    private boolean refreshed(SmartRefreshLayout refresh, Date before) {
        passTime(50);
        return info.rf_time.after(before) && refresh.getState() == RefreshState.None;
    }

    @Test
    public void forecast15SwitchesBetweenListRoundAndChart() {
        main = home();
        addCity(null);
        ForecastView forecast = view(R.id.view_weather_forecast);
        // Clicking the list button a second time keeps the list, and the stored chart type stays
        // LIST.
        view(R.id.view_weather_list).performClick();
        assertTrue(shown(R.id.view_weather_forecast_list) && !shown(R.id.view_weather_forecast_layout));
        assertEquals(ForecastChartView.LIST, ConfigManager.getForecastChartType());
        view(R.id.view_weather_list).performClick();
        assertTrue(shown(R.id.view_weather_forecast_list) && !shown(R.id.view_weather_forecast_layout));
        assertEquals(ForecastChartView.LIST, ConfigManager.getForecastChartType());
        view(R.id.view_weather_round).performClick();
        assertTrue(shown(R.id.view_weather_forecast_layout) && !shown(R.id.view_weather_forecast_list));
        // The round style is applied to the forecast view and stored in the configuration.
        assertEquals(ForecastChartView.ROUND, forecast.getStyle());
        assertEquals(ForecastChartView.ROUND, ConfigManager.getForecastChartType());
        view(R.id.view_weather_chart).performClick();
        assertEquals(ForecastChartView.CHART, forecast.getStyle());
        assertEquals(ForecastChartView.CHART, ConfigManager.getForecastChartType());
    }

    @Test
    public void lunarCalendarAndMoonPhasesOpenFromThePage() {
        main = home();
        addCity(null);
        view(R.id.view_weather_calendar_layout).performClick();
        // Today's date is formatted with slashes and Locale.US so it compares as plain ASCII
        // digits.
        String day = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
        WebUrlActivity page = follow(main, WebUrlActivity.class);
        // The calendar page's web view must have loaded a URL ending in today's date.
        String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url, url.endsWith(day));

        ViewGroup moons = ((ViewGroup) view(R.id.view_weather_moonphase));
        // The moon phase view's first child holds one cell per day, so cell 15 matches moon_phases
        // entry 15.
        ViewGroup days = (ViewGroup) moons.getChildAt(0);
        MoonPhase moon = info.weather.moon_phases.get(15);
        days.getChildAt(15).performClick();
        assertEquals(moon.name, text(R.id.view_weather_moon_name));
        // The rise label joins the moon-rise string and the time with a full-width colon.
        assertEquals(main.getString(R.string.moon_rise) + "：" + moon.rise_time, text(R.id.view_weather_moon_rise));
    }

    @Test
    public void sharesAndSpeaksTodaysWeather() {
        main = home();
        addCity(null);
        view(R.id.fragment_weather_title_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the share board's last item. The started intent wraps the actual share intent in
        // EXTRA_INTENT.
        shadowOf(board).clickOnItem(board.getListView().getCount() - 1);
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the city name and a full-width comma and includes the
        // current temperature.
        assertTrue(text, text.startsWith(info.city_name_cn + "，") && text.contains(main.getString(R.string.temp) + "：" + info.weather.observe.temp + "°"));

        View speaker = view(R.id.view_weather_main_broadcasting);
        // The speaker's background animation runs while the forecast is being spoken.
        AnimationDrawable speaking = (AnimationDrawable) speaker.getBackground();
        speaker.performClick();
        boolean spoke = false;
        // Main-looper tasks are run one at a time, up to 100, so the check can catch the animation
        // running before later tasks stop it.
        for (int i = 0; i < 100 && !spoke; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            spoke = speaking.isRunning();
        }
        assertTrue(spoke);
        passTime(100);
        // After 100 ms more, the speech has ended and the animation has stopped.
        assertFalse(speaking.isRunning());
    }

    @Test
    public void weatherVideoPlaysThroughThePlayer() {
        main = home();
        addCity(null);
        JzvdStd video = view(R.id.view_weather_video);
        assertTrue(shown(R.id.view_weather_video_layout));
        // the device's player can open the served video, and the screen hands it a surface
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.jzDataSource.getCurrentUrl().toString()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The start button raises a dialog, and its positive button is accepted to go on.
        video.startButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        passTime(100);
        // The player stays in the preparing state until a surface exists.
        assertEquals(Jzvd.STATE_PREPARING, video.state);
        // No surface texture is created here, so the listener is called by hand with a new 320x180
        // surface.
        video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        JZMediaSystem player = (JZMediaSystem) video.mediaInterface;
        // The registered media info gives a 60-second video with no preparation delay. Polling
        // advances 50 ms each time until the player is prepared and playing.
        waitFor("the video to play", () -> {
            passTime(50);
            return video.state == Jzvd.STATE_PREPARED && player.mediaPlayer != null && player.isPlaying();
        });
    }
}
