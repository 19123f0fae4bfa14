package com.fenvatix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.config.NetworkMonitor;
import com.fenvatix.file.FileManager;
import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.alarm.WeatherAlarmManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.BiddingWinAdCacheManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.notification.NotificationSetting;
import com.fenvatix.stubs.LocalServices;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.util.ImageLoader;
import com.fenvatix.view.EditView;
import com.fenvatix.voice.VoiceManager;
import com.iflytek.cloud.SpeechUtility;
import com.kwad.sdk.api.KsAdSDK;
import com.tencent.map.geolocation.TencentLocationManager;
import com.umeng.message.PushAgent;

import org.feezu.liuli.timeselector.view.PickerView;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import standin.ads.StandInAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test begins as a new process of the app (a cold start); the local services answer
 * the app's hosts (the build's hosts file and trust store), and the app's own threads (HTTP, database) report back
 * through the main looper, which the tests turn; its clock keeps pace with the real time that passes meanwhile, so
 * delayed work (timeouts, animations) runs too. Below: the steps of the user that several tests take.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Classes whose instance a static field of their own type holds: the app's managers, the SDK stand-ins'. */
    private static final Class<?>[] SINGLETONS = {OperatorInfo.class, AppManager.class, WeatherManager.class,
            WeatherAlarmManager.class, NetworkMonitor.class, NotificationSetting.class, VoiceManager.class, ImageLoader.class,
            BiddingAdCachedManager.class, BiddingWinAdCacheManager.class, PushAgent.class, TencentLocationManager.class,
            SpeechUtility.class};

    @BeforeClass
    public static void startLocalServices() {
        LocalServices.start();
    }

    @Before
    public void coldStart() {
        newProcess();
    }

    /** What a test told the ad stand-ins and the local services ends with it. */
    @After
    public void resetStandIns() {
        StandInAds.NO_FILL.clear();
        StandInAds.PRICES.clear();
        LocalServices.setNewestAppVersion(0);
    }

    /**
     * A new process of the app, as Android starts it. Robolectric makes a new Application for each test but keeps
     * the classes: what the app, its libraries and the SDK stand-ins keep in statics goes first (a singleton
     * created once for good keeps its instance, emptied), then the Application is created.
     */
    protected static void newProcess() {
        // the old process ends once the requests it sent are answered, as their answers belong to it
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadUtils.class, "threadPool");
        for (long end = System.currentTimeMillis() + 10000; pool.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    if (Modifier.isFinal(field.getModifiers())) {
                        empty(ReflectionHelpers.getStaticField(field));
                    } else {
                        ReflectionHelpers.setStaticField(field, null);
                    }
                }
            }
        }
        ReflectionHelpers.setStaticField(OperatorInfo.class, "deviceId", null);
        ReflectionHelpers.<List<?>>getStaticField(OperatorInfo.class, "onDeviceIdInitListeners").clear();
        ReflectionHelpers.setStaticField(WeatherAlarmManager.class, "alarms", new ArrayList<>());
        ReflectionHelpers.setStaticField(ConfigManager.class, "appFontSize", null);
        for (String folder : new String[]{"tempDirectroy", "cameraDirectroy", "cropDirectroy", "mapDirectroy"}) {
            ReflectionHelpers.setStaticField(FileManager.class, folder, null);
        }
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        // AppCompat's screens seen so far: those of earlier tests would follow a theme change
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        Jzvd.CURRENT_JZVD = null;
        Jzvd.CONTAINER_LIST.clear();
        Jzvd.WIFI_TIP_DIALOG_SHOWED = false;
        JZMediaInterface.SAVED_SURFACE = null;
        ReflectionHelpers.setStaticField(TTAdSdk.class, "ready", false);
        ReflectionHelpers.setStaticField(KsAdSDK.class, "context", null);
        StandInAds.APP_IDS.clear();
        StandInAds.PERSONALISED.clear();
        for (Class<?> sdk : new Class<?>[]{DPSdk.class, DJXSdk.class}) {
            ReflectionHelpers.setStaticField(sdk, "initialized", false);
            ReflectionHelpers.setStaticField(sdk, "started", false);
        }
        // the same Application object begins the new process: what it started goes too
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        for (String started : new String[]{"isConcealInit", "isAdSdkStarted", "isAdInit"}) {
            ReflectionHelpers.setField(application, started, false);
        }
        for (String listeners : new String[]{"onAdInitListeners", "onCsjAdInitListeners"}) {
            ReflectionHelpers.<List<?>>getField(application, listeners).clear();
        }
        application.onCreate();
    }

    /** Empties the maps and collections that the instance holds. */
    private static void empty(Object instance) {
        for (Field field : instance.getClass().getDeclaredFields()) {
            Object held = Modifier.isStatic(field.getModifiers()) ? null : ReflectionHelpers.getField(instance, field.getName());
            if (held instanceof Map) {
                ((Map<?, ?>) held).clear();
            } else if (held instanceof Collection) {
                ((Collection<?>) held).clear();
            }
        }
    }

    /**
     * A later launch: the privacy terms were accepted at an earlier start, then the app's process starts anew;
     * online, it is back once the Application has the server's weather setting (whose radar rectangle, unlike the
     * built-in one, is empty).
     */
    protected static void launchedBefore() {
        ConfigManager.setShowConceal(false);
        newProcess();
        if (ConfigManager.isNetWork()) {
            waitFor("the server's weather setting", () -> OperatorInfo.getInstance().getWeatherSetting().ShieldRadarRect.isEmpty());
        }
    }

    /** A later launch to the main screen, once the saved cities are in. */
    protected static MainActivity home() {
        launchedBefore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the saved cities", WeatherManager.getInstance()::isInit);
        return main;
    }

    /** The first start: the privacy terms accepted on the splash, then the main screen's "me" tab. */
    protected static MainActivity startMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.view_conceal_sure).performClick();
        waitFor("main", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = follow(splash, MainActivity.class);
        main.findViewById(R.id.self).performClick();
        settle(200);
        return main;
    }

    /** The screen that the activity started last, created as the app would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The city screen's hot cities, once loaded. */
    protected static RecyclerView hotCities(CityActivity cities) {
        RecyclerView hot = cities.findViewById(R.id.hot_citys);
        waitFor("the hot cities", () -> hot.getChildCount() > 0);
        return hot;
    }

    /** Adds the first hot city as the user taps it; returns it once its weather is in. */
    protected static Info addHotCity(CityActivity cities) {
        WeatherManager manager = WeatherManager.getInstance();
        int count = manager.getInfoCount();
        hotCities(cities).getChildAt(0).performClick();
        waitFor("the city's weather", () -> manager.getInfoCount() == count + 1 && manager.getInfo(count).weather != null);
        return manager.getInfo(count);
    }

    /** A city saved from the city screen's hot list, with no other screen (what the background jobs work on). */
    protected static Info savedCity() {
        waitFor("the saved cities", WeatherManager.getInstance()::isInit);
        return addHotCity(Robolectric.buildActivity(CityActivity.class).setup().get());
    }

    /** Cities of the local services' table: id, name, province, latitude, longitude. */
    private static final Object[][] CITIES = {{110100L, "北京", "北京市", 39.904, 116.407}, {310100L, "上海", "上海市", 31.230, 121.473},
            {440100L, "广州", "广东省", 23.129, 113.264}, {440300L, "深圳", "广东省", 22.543, 114.058}, {330100L, "杭州", "浙江省", 30.274, 120.155},
            {320100L, "南京", "江苏省", 32.060, 118.797}, {420100L, "武汉", "湖北省", 30.593, 114.305}, {510100L, "成都", "四川省", 30.573, 104.066},
            {610100L, "西安", "陕西省", 34.341, 108.940}, {500100L, "重庆", "重庆市", 29.563, 106.551}};

    /** Cities from..to-1 of the table, added as the city list adds them. */
    protected static void addCities(int from, int to) {
        for (int i = from; i < to; i++) {
            WeatherCity c = new WeatherCity();
            c.id = (Long) CITIES[i][0];
            c.city_id = "1" + c.id;
            c.name_cn = (String) CITIES[i][1];
            c.city_cn = c.name_cn + "市";
            c.district_cn = "";
            c.prov_cn = (String) CITIES[i][2];
            c.country_cn = "中国";
            c.latitude = (Double) CITIES[i][3];
            c.longitude = (Double) CITIES[i][4];
            WeatherManager.getInstance().addCity(c, false);
        }
    }

    /** The login screen, opened by the "me" page's user. */
    protected static LoginActivity openLogin(MainActivity main) {
        main.findViewById(R.id.fragment_self_user).performClick();
        return follow(main, LoginActivity.class);
    }

    /** The register screen opened by the login screen, its captcha drawn. */
    protected static RegisterActivity openRegister(LoginActivity login) {
        login.findViewById(R.id.register).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        register.findViewById(R.id.verify_code_picture).performClick();
        waitFor("captcha", () -> captcha() != null);
        return register;
    }

    protected static String captcha() {
        return LocalServices.captchaCode(OperatorInfo.getDeviceId());
    }

    protected static void edit(Activity a, int id, String value) {
        ((EditView) a.findViewById(id)).setText(value);
    }

    protected static void fill(RegisterActivity register, String account) {
        edit(register, R.id.account, account);
        edit(register, R.id.password, "secret1");
        edit(register, R.id.password_confirm, "secret1");
        edit(register, R.id.nick, "Nick" + account.substring(1, 5));
        edit(register, R.id.mobile, "13800138000");
        edit(register, R.id.email, "a@b.cn");
    }

    /** Registers a new account through the login screen's register path, with the captcha the user reads; returns the account. */
    protected static String signUp(LoginActivity login) {
        RegisterActivity register = openRegister(login);
        String account = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        fill(register, account);
        edit(register, R.id.verify_code, captcha());
        register.findViewById(R.id.register).performClick();
        waitFor("registered", () -> register.isFinishing() && OperatorInfo.getInstance().isLogin());
        settle(100);
        return account;
    }

    /** Drags a time wheel by a number of rows (positive: later values). */
    protected static void turnWheel(PickerView wheel, int rows) {
        float row = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row * 2.5f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, row * 2.5f - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, row * 2.5f - rows * row, 0));
    }

    /** A picture file such as a gallery hands back. */
    protected static Uri picture(Activity activity, String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs the main looper until the condition holds, letting the app's worker threads go on meanwhile. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits while the main looper's clock runs on faster (ad timers, videos, carousels). */
    protected static void waitPlaying(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            passTime(100);
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper for a while (real time), for work that has no visible end. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
