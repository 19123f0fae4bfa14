/*
 * Checks the background side of the app: the WorkManager worker that refreshes stale weather only
 * within its configured hours and interval, and the refresh service that relocates the located
 * city. It also checks the rain, warning and AQI notifications, their taps and their settings.
 * runWorker makes the worker through the configured factory and waits on its future, so the worker
 * runs as WorkManager would run it. posted filters the shadow notification manager's list by
 * channel id. rainWarningAndSmog edits a city's weather in place before showWeatherNotification is
 * called.
 */
package com.fenvatix;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.Alarm;
import com.fenvatix.info.Info;
import com.fenvatix.info.Radar;
import com.fenvatix.info.RadarRain;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.work.WeatherUpdateWorker;
import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The periodic update (its switch: SettingsTest), the widgets' refresh service and the
 * notifications. Native graphics: the notifications size their icons from the platform's font metrics, which only
 * it measures.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherUpdateTest extends AppTestBase {

    /**
     * One hour in milliseconds, used for the configured start, end and interval and for the age of
     * the weather.
     */
    private static final long HOUR = 3600000L;

    @Before
    public void setUp() {
        launchedBefore();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static List<Notification> posted(String channel) {
        List<Notification> list = new ArrayList<>();
        for (Notification notification : notifications().getAllNotifications())
            if (channel.equals(notification.getChannelId()))
                list.add(notification);
        return list;
    }

    /** Runs the app's worker as WorkManager does: made by the configured factory, started, awaited. */
    private static ListenableWorker.Result runWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl manager = WorkManagerImpl.getInstance(app);
        // Built by hand with a random id, empty input data, no tags and a run attempt of zero. A
        // single-thread background executor is paired with the manager's task executor and worker
        // factory.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0,
                Executors.newSingleThreadExecutor(), manager.getWorkTaskExecutor(), manager.getConfiguration().getWorkerFactory(), null, null);
        // createWorkerWithDefaultFallback asks the configured factory first and falls back to
        // creating the class by name.
        ListenableFuture<ListenableWorker.Result> result = manager.getConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(app, WeatherUpdateWorker.class.getName(), parameters).startWork();
        // result.get() is called only once the future is done, so it returns without blocking.
        waitFor("the worker", result::isDone);
        return result.get();
    }

    /** Weather that calls for every notification: rain about to start, a new warning, AQI above 200. */
    private static void rainWarningAndSmog(Weather weather) {
        RadarRain dry = new RadarRain();
        RadarRain wet = new RadarRain();
        // One dry sample followed by a wet one is the rain-about-to-start case.
        wet.rain = 0.3f;
        weather.radar = new Radar();
        weather.radar.time = new Date();
        weather.radar.summary = "十分钟后有小雨";
        weather.radar.rains = Arrays.asList(dry, wet);
        Alarm alarm = new Alarm();
        alarm.type = "暴雨";
        alarm.degree = "蓝色";
        alarm.desc = "暴雨蓝色预警";
        alarm.pub_time = new Date();
        weather.alarms = new ArrayList<>(Collections.singletonList(alarm));
        // 250 is above the 200 threshold.
        weather.evn.aqi = 250;
    }

    @Test
    public void workerRefreshesStaleWeatherAndNotifies() throws Exception {
        Info city = savedCity();
        // the whole day is in its hours, the weather is three hours old and had no warnings
        ConfigManager.setStart(0);
        // Start 0 and end one millisecond before 24 hours put every time of day inside the window.
        ConfigManager.setEnd(24 * HOUR - 1);
        Date loaded = new Date(System.currentTimeMillis() - 3 * HOUR);
        city.rf_time = loaded;
        // With no earlier warnings, every warning in the refreshed weather counts as new.
        city.weather.alarms = null;
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertTrue(city.rf_time.after(loaded));
        // The expected counts come from the refreshed weather: one Alarm notification per warning,
        // and one Aqi notification only when AQI exceeds 200.
        assertEquals(city.weather.alarms == null ? 0 : city.weather.alarms.size(), posted("Alarm").size());
        assertEquals(city.weather.evn.aqi > 200 ? 1 : 0, posted("Aqi").size());
    }

    @Test
    public void refreshServiceRelocatesTheLocatedCityAndLoads() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted so the city screen's locate button can read the
        // simulated position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.921);
        here.setLongitude(116.443);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        // Feeds the first position to the shadow LocationManager as the network provider's fix.
        shadowOf(locations).simulateLocation(here);
        WeatherManager manager = WeatherManager.getInstance();
        manager.init();
        waitFor("cities", manager::isInit);
        // located from the city screen
        Robolectric.buildActivity(CityActivity.class).setup().get().findViewById(R.id.location).performClick();
        // Waits until the located city is selected and has weather.
        waitFor("the located city", () -> manager.getSelectedInfo() != null && manager.getSelectedInfo().weather != null);
        Info city = manager.getSelectedInfo();
        assertTrue(WeatherManager.isLocation(city));
        assertEquals("朝阳", city.city_name_cn);

        // moved to Pudong, the widget's refresh button
        Date before = city.rf_time;
        here.setLatitude(31.221);
        here.setLongitude(121.544);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        // The service is started as the widget's button would start it, with an explicit intent,
        // then created and given one start command.
        ServiceController<WeatherRefreshService> service = Robolectric.buildService(WeatherRefreshService.class, new Intent(app, WeatherRefreshService.class)).create().startCommand(0, 1);
        // It runs in the foreground with notification id 1 while refreshing.
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        // The refresh is over once the service has stopped itself.
        waitFor("the refresh", () -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals("浦东新区", manager.getSelectedInfo().city_name_cn);
        assertTrue(manager.getSelectedInfo().rf_time.after(before));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void notificationTapsOpenTheirScreens() throws Exception {
        Info city = savedCity();
        rainWarningAndSmog(city.weather);
        // A null previous weather makes the rain, the warning and the AQI all new, so one
        // notification is posted per channel.
        WeatherManager.getInstance().showWeatherNotification(city, null);
        Application app = RuntimeEnvironment.getApplication();
        // Channel i is paired with the screen its notification must open.
        String[] channels = {"Rain", "Alarm", "Aqi"};
        Class<?>[] screens = {SplashActivity.class, AlarmActivity.class, AqiActivity.class};
        for (int i = 0; i < 3; i++) {
            List<Notification> list = posted(channels[i]);
            assertEquals(channels[i], 1, list.size());
            // Sends the notification's content PendingIntent, and idling lets the activity start
            // happen.
            list.get(0).contentIntent.send();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The opened screen is built from that intent and must not finish at once.
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], opened).setup().get();
            assertFalse(screen.isFinishing());
            // The rain notification opens the splash screen; the warning and AQI screens show the
            // city's name.
            if (i > 0)
                assertEquals(city.city_name_cn, ((android.widget.TextView) screen.findViewById(R.id.city)).getText().toString());
        }
    }

    @Test
    public void workerWaitsForItsHoursAndStaleData() throws Exception {
        Info city = savedCity();
        Date loaded = new Date(System.currentTimeMillis() - 3 * HOUR);
        city.rf_time = loaded;
        // outside its hours
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        ConfigManager.setStart(morning ? 13 * HOUR : HOUR);
        ConfigManager.setEnd(morning ? 14 * HOUR : 2 * HOUR);
        assertEquals(ListenableWorker.Result.success(), runWorker());
        // assertSame shows that the very same Date object is kept, so no reload replaced it.
        assertSame(loaded, city.rf_time);
        // within its hours, but the weather is newer than the interval
        ConfigManager.setStart(0);
        ConfigManager.setEnd(24 * HOUR - 1);
        // A four-hour interval is longer than the weather's three-hour age, so the weather is not
        // yet stale.
        ConfigManager.setInterval(4 * HOUR);
        runWorker();
        assertSame(loaded, city.rf_time);
        // automatic updates off
        ConfigManager.setInterval(2 * HOUR);
        ConfigManager.setAutoUpdate(false);
        runWorker();
        assertSame(loaded, city.rf_time);
    }

    @Test
    public void notificationsFollowTheSettingsAndOnlyNews() {
        Info city = savedCity();
        rainWarningAndSmog(city.weather);
        WeatherManager manager = WeatherManager.getInstance();
        // Each of the rain, warning and AQI switches is clicked once, and with them off nothing is
        // posted.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int id : new int[]{R.id.rain, R.id.alarm, R.id.aqi})
            setting.findViewById(id).performClick();
        manager.showWeatherNotification(city, null);
        assertTrue(notifications().getAllNotifications().isEmpty());

        // The second click on each switch turns it back on.
        for (int id : new int[]{R.id.rain, R.id.alarm, R.id.aqi})
            setting.findViewById(id).performClick();
        // the same warning and the same hour's smog as before: not again; rain already falling: no notice
        Weather before = new Weather();
        // The previous weather shares the same warning list and environment object, so neither the
        // warning nor the AQI counts as new.
        before.alarms = city.weather.alarms;
        before.evn = city.weather.evn;
        // Both radar samples are wet, so the rain is already falling.
        city.weather.radar.rains = Arrays.asList(city.weather.radar.rains.get(1), city.weather.radar.rains.get(1));
        manager.showWeatherNotification(city, before);
        assertTrue(notifications().getAllNotifications().isEmpty());
        // AQI of 200 is no smog
        city.weather.evn.aqi = 200;
        // A null previous weather makes the warning new again, so it posts, while an AQI of
        // exactly 200 posts nothing.
        manager.showWeatherNotification(city, null);
        assertTrue(posted("Aqi").isEmpty());
        assertEquals(1, posted("Alarm").size());
    }
}
