/*
 * Static helpers for an Android app. Most members read and write one private SharedPreferences
 * file through the typed get/set wrappers at the bottom: each getter supplies its own default when
 * a key is absent, and each setter applies its change asynchronously. The rest query the system:
 * connectivity, whether an activity is alive, keyboard hiding, screen and resource sizes derived
 * from display density, package versions and manufacturer. Two pieces of process-wide state live
 * in memory. One is a resource-size cache keyed by resource id, guarded by its own monitor. The
 * other is the app font scale, loaded lazily from preferences and kept in step by setAppFontSize.
 * The preference and package helpers reach the application through
 * MainApplication.getApplication().
 */
package com.fenvatix.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.fenvatix.MainApplication;
import com.fenvatix.skin.Skin;
import com.fenvatix.skin.SkinManager;
import com.fenvatix.view.ForecastChartView;
import com.fenvatix.widget.WidgetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置管理：设置与缓存保存在 SharedPreferences 中，尺寸、版本与设备信息从系统读取。
 * 时间均为毫秒；start/end 为一天中的毫秒数。
 */
public class ConfigManager {
    /**
     * Every key in this class is stored in this single file, opened with MODE_PRIVATE, so changing
     * the name leaves all previously saved settings behind in the old file.
     */
    private static final String PREFERENCES_NAME = "com.fenvatix.config";

    /**
     * 默认皮肤颜色，initSkins 按此顺序写入数据库
     */
    private static final int[] DEFAULT_SKINS = {0xFF2F80ED, 0xFF1E9E8B, 0xFF27AE60, 0xFFF2994A,
            0xFFEB5757, 0xFF9B51E0, 0xFF2D9CDB, 0xFF4F4F4F};
    /**
     * Returned by getWidgetBgColor for any widget id that has no stored colour, and again after
     * removeWidgetBgColor.
     */
    private static final int DEFAULT_WIDGET_BG_COLOR = 0x80000000;
    private static final int DEFAULT_WIDGET_TEXT_COLOR = Color.WHITE;

    /**
     * Keyed by drawable resource id and filled only by getCachedResSize. Nothing in this class
     * removes entries, so a size stays as it was measured under the density in effect at the first
     * lookup.
     */
    private static final Map<Integer, Size> cachedResSizes = new HashMap<>();
    /**
     * A null value means the scale has not been loaded yet. getAppFontSize fills it from
     * preferences, and clearAppFontSize sets it back to null.
     */
    private static Float appFontSize = null;

    /* 状态 */

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetWork() {
        // Any failure, including a missing service, lands in the catch and reports no network, so
        // callers treat errors as offline.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.getService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, which is treated
            // the same as a network that is not connected.
            return networkInfo != null && networkInfo.isConnected();
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * The activity behind the context is alive and not finishing. A context that is no activity
     * (the application) counts as running; null does not.
     */
    public static boolean isRunning(Context context) {
        // Peels ContextWrapper layers, such as a theme wrapper around an activity, until it
        // reaches an Activity or a wrapper that has nothing further to unwrap.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            // Stopping on a null base, or on a base that is the wrapper itself, keeps the loop
            // from spinning forever on a self-referencing wrapper.
            if (baseContext == null || baseContext == context) {
                break;
            }
            context = baseContext;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A null input never enters the loop, because instanceof is false for null, so it reaches
        // this line and returns false.
        return context != null;
    }

    /**
     * When nothing has focus, the decor view is used instead, because hideSoftInputFromWindow only
     * needs a window token from some view attached to the activity's window.
     */
    public static void hideSoftBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        hideSoftBoard(activity, view == null ? activity.getWindow().getDecorView() : view);
    }

    /**
     * A dialog has its own window, so its focus or decor view supplies the token; the activity is
     * used only to look up the input method service. If the dialog has neither a focused view nor
     * a window, nothing is hidden.
     */
    public static void hideSoftBoard(Activity activity, Dialog dialog) {
        View view = dialog.getCurrentFocus();
        if (view == null && dialog.getWindow() != null) {
            view = dialog.getWindow().getDecorView();
        }
        if (view != null) {
            hideSoftBoard(activity, view);
        }
    }

    private static void hideSoftBoard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Flags 0 requests an unconditional hide. A view that is not attached yields a null
            // token, and the call then has no window to act on.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void removeFromParent(View view) {
        // Does nothing for a null view, a detached view, or a parent that is not a ViewGroup, so
        // the method can be called repeatedly without checking first.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 应用字体缩放（默认 1，即不随系统字体大小变化），由 FontActivity 设置
     */
    public static float getAppFontSize() {
        // The value is read from preferences only once. Later changes written to the file by other
        // code are not seen until clearAppFontSize resets the cache.
        if (appFontSize == null) {
            appFontSize = getSharedPreferences().getFloat("AppFontSize", 1f);
        }
        return appFontSize;
    }

    public static void setAppFontSize(float fontSize) {
        // Preferences are updated before the in-memory copy, so the next lazy load after
        // clearAppFontSize returns the same value.
        getSharedPreferencesEditor().putFloat("AppFontSize", fontSize).apply();
        appFontSize = fontSize;
    }

    /**
     * 清除缓存的应用字体缩放，下次使用时重新读取
     */
    public static void clearAppFontSize() {
        appFontSize = null;
    }

    /**
     * 让资源使用应用字体缩放
     */
    public static void configFontScale(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        float fontSize = getAppFontSize();
        // The configuration is only touched when it differs from the app scale. For example, with
        // a system fontScale of 1.3 and the stored default of 1, fontScale is set to 1 and the
        // resources are refreshed, so text size ignores the system setting.
        if (configuration.fontScale != fontSize) {
            configuration.fontScale = fontSize;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * 是否显示隐私政策（首次启动为 true）
     */
    public static boolean getShowConceal() {
        return getBoolean("ShowConceal", true);
    }

    public static void setShowConceal(boolean showConceal) {
        setBoolean("ShowConceal", showConceal);
    }

    /* 尺寸：px，Dp 结尾的为 dp */

    public static Size getScreenSize(Context context) {
        // Resource display metrics can be smaller than the physical display, which
        // getScreenRealSize reports through the window manager.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 屏幕实际尺寸（含状态栏、导航栏）
     */
    public static Size getScreenRealSize(Context context) {
        DisplayMetrics metrics = getRealDisplayMetrics(context);
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static Size getScreenDpSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The division truncates. For example, 1080 px at density 2.75 gives 392.7, reported as
        // 392 dp.
        return new Size((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
    }

    public static Size getScreenRealDpSize(Context context) {
        DisplayMetrics metrics = getRealDisplayMetrics(context);
        return new Size((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
    }

    private static DisplayMetrics getRealDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager, the resource metrics are copied in, so the result is never an
        // empty DisplayMetrics. It is then the same as getScreenSize.
        if (windowManager == null) {
            metrics.setTo(context.getResources().getDisplayMetrics());
        } else {
            // getRealMetrics fills the passed object in place, using the full display size without
            // subtracting system bars.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        }
        return metrics;
    }

    /**
     * 生活指数图标
     */
    public static Size getIndexesSize(Context context) {
        // Every fixed icon size below is a square built by getDpSize.
        return getDpSize(context, 36);
    }

    public static Size getMoonSize(Context context) {
        return getDpSize(context, 24);
    }

    public static Size getMoonLargeSize(Context context) {
        return getDpSize(context, 64);
    }

    public static Size getProductSize(Context context) {
        return getDpSize(context, 36);
    }

    /**
     * 天气提示（空气、预警、雷达）图标
     */
    public static Size getWeatherTipSize(Context context) {
        return getDpSize(context, 18);
    }

    public static Size getAdSelfIconSize(Context context) {
        return getDpSize(context, 32);
    }

    public static Size getAdTitleIconSize(Context context) {
        return getDpSize(context, 24);
    }

    public static Size getImageSize(Context context) {
        return getDpSize(context, 96);
    }

    public static Size getFileIconSize(Context context) {
        return getDpSize(context, 36);
    }

    /**
     * Both sides get the same rounded pixel count. For example, 36 dp at density 3 gives 108 × 108
     * px.
     */
    private static Size getDpSize(Context context, int dp) {
        int px = convertDpToPx(context, dp);
        return new Size(px, px);
    }

    /**
     * 图片资源按当前密度缩放后的尺寸
     */
    public static Size getResSize(Context context, int res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, only the image header is read: no bitmap is allocated and
        // decodeResource returns null, leaving the dimensions in the options.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), res, options);
        // Vector and other XML drawables cannot be decoded as bitmaps, so outWidth stays
        // non-positive. The fallback asks the drawable for its intrinsic size, which is -1 for
        // drawables that have none.
        if (options.outWidth > 0 && options.outHeight > 0) {
            return new Size(options.outWidth, options.outHeight);
        }
        Drawable drawable = context.getDrawable(res);
        return drawable == null ? new Size(0, 0) : new Size(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public static Size getCachedResSize(Context context, int res) {
        // The lookup and the measurement both run under the map's monitor, so concurrent callers
        // measure each resource only once, but they also wait on each other's decoding.
        synchronized (cachedResSizes) {
            Size size = cachedResSizes.get(res);
            if (size == null) {
                size = getResSize(context, res);
                cachedResSizes.put(res, size);
            }
            return size;
        }
    }

    public static int convertDpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 15
        // dp at density 1.5 gives 22.5 + 0.5 = 23 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float convertPxToDp(Context context, int px) {
        // No rounding is applied, so converting back with convertDpToPx may differ by one pixel
        // from the original value.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getTextWidth(String text, Paint paint) {
        // The width is rounded up so a fractional measurement is not clipped. For example, 40.2
        // becomes 41.
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * 指定字号（px）的一行文字高度
     */
    public static float getTextHeight(Float textSize) {
        // A fresh Paint uses the default typeface, so the height ignores any custom font. A null
        // textSize would throw when unboxed.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the positive height from the top of the
        // tallest glyph to the lowest descender, without line spacing.
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /* 版本 */

    public static int getVersionCode() {
        // Any failure, such as package info being unavailable, yields 0 instead of an exception.
        try {
            Context context = MainApplication.getApplication();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            Context context = MainApplication.getApplication();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * 已安装应用的版本号，未安装时为 -1
     */
    public static long getVersionCode(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // On API 28 and later, getLongVersionCode also carries the major version in its high
            // bits; older releases expose only the int field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (Throwable ignored) {
            // A package that is not installed raises NameNotFoundException, which lands here and
            // becomes -1.
            return -1L;
        }
    }

    /**
     * 按点分段比较版本号，段内取开头的数字，缺少的段按 0 计。返回 -1、0 或 1
     */
    public static int compareVersion(String version1, String version2) {
        // split takes a regex, so the dot is escaped to split on literal dots. trim drops
        // surrounding spaces, and a null argument throws.
        String[] values1 = version1.trim().split("\\.");
        String[] values2 = version2.trim().split("\\.");
        // The loop runs to the longer version. For example, "1.10" vs "1.9.2" matches on 1, then
        // 10 > 9 returns 1. For "2.0" vs "2", the missing segment counts as 0, so the result is 0.
        for (int i = 0; i < Math.max(values1.length, values2.length); i++) {
            long value1 = i < values1.length ? getVersionNumber(values1[i]) : 0;
            long value2 = i < values2.length ? getVersionNumber(values2[i]) : 0;
            if (value1 != value2) {
                return value1 < value2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static long getVersionNumber(String value) {
        long number = 0;
        // Only leading digits count: "3beta" gives 3 and "rc1" gives 0. The loop stops once the
        // number reaches Integer.MAX_VALUE, which keeps the long from overflowing. Longer digit
        // runs therefore compare only by their first digits.
        for (int i = 0; i < value.length() && Character.isDigit(value.charAt(i)) && number < Integer.MAX_VALUE; i++) {
            number = number * 10 + (value.charAt(i) - '0');
        }
        return number;
    }

    /**
     * vivo 系统版本（ro.vivo.os.version），其他设备为空串
     */
    public static String getVivoOsVersion() {
        try {
            // SystemProperties is a hidden platform class reached by reflection. A missing class,
            // blocked access or any other error falls through to the empty string, as does an
            // unset property through the supplied default.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class, String.class).invoke(null, "ro.vivo.os.version", "");
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * 清单中 application 的 meta-data，没有时为 null
     */
    public static String getMetaData(String name) {
        try {
            Context context = MainApplication.getApplication();
            // The GET_META_DATA flag is required; without it applicationInfo.metaData is left
            // null.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // toString converts non-string meta-data. For example, an integer value 5 becomes "5".
            return value == null ? null : value.toString();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /* 厂商 */

    public static boolean isHuaWei() {
        // Each manufacturer check compares a constant to Build.MANUFACTURER, ignoring case.
        // Because the literal is the receiver, a null manufacturer yields false instead of
        // throwing.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHonor() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "VIVO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaoMi() {
        return "XIAOMI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /* 设备标识 */

    public static String getImei() {
        // Identifiers are only stored and returned as callers supply them; nothing in this class
        // reads them from the system. A key that was never written gives an empty string.
        return getString("Imei");
    }

    public static void setImei(String imei) {
        setString("Imei", imei);
    }

    public static String getImsi() {
        return getString("Imsi");
    }

    public static void setImsi(String imsi) {
        setString("Imsi", imsi);
    }

    public static String getAndroidId() {
        return getString("AndroidId");
    }

    public static void setAndroidId(String androidId) {
        setString("AndroidId", androidId);
    }

    public static String getOaId() {
        return getString("OaId");
    }

    public static void setOaId(String oaId) {
        setString("OaId", oaId);
    }

    public static String getDeviceId() {
        return getString("DeviceId");
    }

    public static void setDeviceId(String deviceId) {
        setString("DeviceId", deviceId);
    }

    /* 服务器数据缓存：Json 文本，版本号默认 0 */

    public static String getOperator() {
        // Server payloads are stored as raw JSON text and never parsed here. An empty string means
        // nothing is cached yet.
        return getString("Operator");
    }

    public static void setOperator(String json) {
        setString("Operator", json);
    }

    public static String getConstellation() {
        return getString("Constellation");
    }

    public static void setConstellation(String json) {
        setString("Constellation", json);
    }

    public static String getLocation() {
        return getString("Location");
    }

    public static void setLocation(String json) {
        setString("Location", json);
    }

    public static String getMessageCount() {
        return getString("MessageCount");
    }

    public static void setMessageCount(String json) {
        setString("MessageCount", json);
    }

    public static String getHotCitys() {
        return getString("HotCitys");
    }

    public static void setHotCitys(String json) {
        setString("HotCitys", json);
    }

    public static String getWeatherSetting() {
        return getString("WeatherSetting");
    }

    public static void setWeatherSetting(String json) {
        setString("WeatherSetting", json);
    }

    public static int getWeatherSettingWebVersion() {
        // Each WebVersion getter returns 0 when the version was never saved.
        return getInt("WeatherSettingWebVersion", 0);
    }

    public static void setWeatherSettingWebVersion(int version) {
        setInt("WeatherSettingWebVersion", version);
    }

    public static String getLocationApis() {
        return getString("LocationApis");
    }

    public static void setLocationApis(String json) {
        setString("LocationApis", json);
    }

    public static int getLocationApiWebVersion() {
        return getInt("LocationApiWebVersion", 0);
    }

    public static void setLocationApiWebVersion(int version) {
        setInt("LocationApiWebVersion", version);
    }

    public static String getRegeocodeApis() {
        return getString("RegeocodeApis");
    }

    public static void setRegeocodeApis(String json) {
        setString("RegeocodeApis", json);
    }

    public static int getRegeocodeApiWebVersion() {
        return getInt("RegeocodeApiWebVersion", 0);
    }

    public static void setRegeocodeApiWebVersion(int version) {
        setInt("RegeocodeApiWebVersion", version);
    }

    public static String getGeocodeApis() {
        return getString("GeocodeApis");
    }

    public static void setGeocodeApis(String json) {
        setString("GeocodeApis", json);
    }

    public static int getGeocodeApiWebVersion() {
        return getInt("GeocodeApiWebVersion", 0);
    }

    public static void setGeocodeApiWebVersion(int version) {
        setInt("GeocodeApiWebVersion", version);
    }

    public static String getWeatherIndexes() {
        return getString("WeatherIndexes");
    }

    public static void setWeatherIndexes(String json) {
        setString("WeatherIndexes", json);
    }

    public static int getWeatherIndexesWebVersion() {
        return getInt("WeatherIndexesWebVersion", 0);
    }

    public static void setWeatherIndexesWebVersion(int version) {
        setInt("WeatherIndexesWebVersion", version);
    }

    public static String getWeatherCalendar() {
        return getString("WeatherCalendar");
    }

    public static void setWeatherCalendar(String json) {
        setString("WeatherCalendar", json);
    }

    public static int getWeatherCalendarWebVersion() {
        return getInt("WeatherCalendarWebVersion", 0);
    }

    public static void setWeatherCalendarWebVersion(int version) {
        setInt("WeatherCalendarWebVersion", version);
    }

    public static String getWeatherVideo() {
        return getString("WeatherVideo");
    }

    public static void setWeatherVideo(String json) {
        setString("WeatherVideo", json);
    }

    public static int getWeatherVideoWebVersion() {
        return getInt("WeatherVideoWebVersion", 0);
    }

    public static void setWeatherVideoWebVersion(int version) {
        setInt("WeatherVideoWebVersion", version);
    }

    public static String getAdInfos() {
        return getString("AdInfos");
    }

    public static void setAdInfos(String json) {
        setString("AdInfos", json);
    }

    public static int getAdInfoWebVersion() {
        return getInt("AdInfoWebVersion", 0);
    }

    public static void setAdInfoWebVersion(int version) {
        setInt("AdInfoWebVersion", version);
    }

    /**
     * 按广告位类型（AdSlotType 名称）缓存的广告位
     */
    public static String getAdSlots(String type) {
        // The type is appended to the key, so each slot type gets its own entry. For example, type
        // "X" is stored under "AdSlotsX".
        return getString("AdSlots" + type);
    }

    public static void setAdSlots(String type, String json) {
        setString("AdSlots" + type, json);
    }

    public static int getAdSlotWebVersion(String type, int defaultVersion) {
        // Unlike the other version getters, the caller chooses the default returned when the type
        // has no stored version.
        return getInt("AdSlotWebVersion" + type, defaultVersion);
    }

    public static void setAdSlotWebVersion(String type, int version) {
        setInt("AdSlotWebVersion" + type, version);
    }

    public static String getAdBiddingApi() {
        return getString("AdBiddingApi");
    }

    public static void setAdBiddingApi(String json) {
        setString("AdBiddingApi", json);
    }

    public static int getAdBiddingApiWebVersion() {
        return getInt("AdBiddingApiWebVersion", 0);
    }

    public static void setAdBiddingApiWebVersion(int version) {
        setInt("AdBiddingApiWebVersion", version);
    }

    public static int getWeatherCityWebVersion() {
        return getInt("WeatherCityWebVersion", 0);
    }

    public static void setWeatherCityWebVersion(int version) {
        setInt("WeatherCityWebVersion", version);
    }

    /**
     * 上次成功的定位、逆地理、地理编码接口（ApiCode），没有时为空串
     */
    public static String getBestLocationApi() {
        return getString("BestLocationApi");
    }

    public static void setBestLocationApi(String apiCode) {
        setString("BestLocationApi", apiCode);
    }

    public static String getBestLocationRegeocodeApi() {
        return getString("BestLocationRegeocodeApi");
    }

    public static void setBestLocationRegeocodeApi(String apiCode) {
        setString("BestLocationRegeocodeApi", apiCode);
    }

    public static String getBestRegeocodeApi() {
        return getString("BestRegeocodeApi");
    }

    public static void setBestRegeocodeApi(String apiCode) {
        setString("BestRegeocodeApi", apiCode);
    }

    public static String getBestGeocodeApi() {
        return getString("BestGeocodeApi");
    }

    public static void setBestGeocodeApi(String apiCode) {
        setString("BestGeocodeApi", apiCode);
    }

    /**
     * 选中城市的 Info id，没有时为 -1
     */
    public static long getInfoId() {
        // -1 marks that no city has been selected.
        return getLong("InfoId", -1L);
    }

    public static void setInfoId(long infoId) {
        setLong("InfoId", infoId);
    }

    /* 用户、会员与广告 */

    public static boolean getNeedRefreshUser() {
        // Defaults to false, so the flag only takes effect after a caller has set it.
        return getBoolean("NeedRefreshUser", false);
    }

    public static void setNeedRefreshUser(boolean needRefreshUser) {
        setBoolean("NeedRefreshUser", needRefreshUser);
    }

    public static String getWxOrderId() {
        return getString("WxOrderId");
    }

    public static void setWxOrderId(String orderId) {
        setString("WxOrderId", orderId);
    }

    public static String getAliOrderId() {
        return getString("AliOrderId");
    }

    public static void setAliOrderId(String orderId) {
        setString("AliOrderId", orderId);
    }

    /**
     * 支付方式（PayType 名称），未选择时为空串
     */
    public static String getPayType() {
        return getString("PayType");
    }

    public static void setPayType(String payType) {
        setString("PayType", payType);
    }

    /**
     * 最近一次看视频领取免费会员的时间，没有时为 0
     */
    public static long getVipFreeTime() {
        // Times are stored as plain longs with 0 as the unset value; this class does not compare
        // them with the current time.
        return getLong("VipFreeTime", 0L);
    }

    public static void setVipFreeTime(long time) {
        setLong("VipFreeTime", time);
    }

    /**
     * 最近一次看视频免广告的时间，没有时为 0
     */
    public static long getAdFreeTime() {
        return getLong("AdFreeTime", 0L);
    }

    public static void setAdFreeTime(long time) {
        setLong("AdFreeTime", time);
    }

    public static long getAdFreeDeadlineTime() {
        return getLong("AdFreeDeadlineTime", 0L);
    }

    public static void setAdFreeDeadlineTime(long time) {
        setLong("AdFreeDeadlineTime", time);
    }

    public static boolean getAddMoreCity() {
        return getBoolean("AddMoreCity", false);
    }

    public static void setAddMoreCity(boolean addMoreCity) {
        setBoolean("AddMoreCity", addMoreCity);
    }

    /**
     * AppManager 记录的审核期截止时间，没有时为 0
     */
    public static long getExpiryTime() {
        return getLong("ExpiryTime", 0L);
    }

    public static void setExpiryTime(long time) {
        setLong("ExpiryTime", time);
    }

    public static long getLookForecastDeadlineTime() {
        return getLong("LookForecastDeadlineTime", 0L);
    }

    public static void setLookForecastDeadlineTime(long time) {
        setLong("LookForecastDeadlineTime", time);
    }

    public static void setAllowSplashAppList(boolean allow) {
        setBoolean("AllowSplashAppList", allow);
    }

    /* 设置 */

    /**
     * 后台自动更新，默认开启
     */
    public static boolean getAutoUpdate() {
        return getBoolean("AutoUpdate", true);
    }

    public static void setAutoUpdate(boolean autoUpdate) {
        setBoolean("AutoUpdate", autoUpdate);
    }

    /**
     * 自动更新间隔，默认 2 小时
     */
    public static long getInterval() {
        // 2 × 3,600,000 = 7,200,000 ms.
        return getLong("Interval", 2 * 3600000L);
    }

    public static void setInterval(long interval) {
        setLong("Interval", interval);
    }

    /**
     * 自动更新开始时间（一天中的毫秒），默认 06:00
     */
    public static long getStart() {
        // 6 × 3,600,000 = 21,600,000 ms after midnight. The default end, 22 × 3,600,000, is
        // 79,200,000 ms.
        return getLong("Start", 6 * 3600000L);
    }

    public static void setStart(long start) {
        setLong("Start", start);
    }

    /**
     * 自动更新结束时间（一天中的毫秒），默认 22:00
     */
    public static long getEnd() {
        return getLong("End", 22 * 3600000L);
    }

    public static void setEnd(long end) {
        setLong("End", end);
    }

    public static boolean getRain() {
        return getBoolean("Rain", true);
    }

    public static void setRain(boolean rain) {
        setBoolean("Rain", rain);
    }

    public static boolean getAlarm() {
        return getBoolean("Alarm", true);
    }

    public static void setAlarm(boolean alarm) {
        setBoolean("Alarm", alarm);
    }

    public static boolean getAqi() {
        return getBoolean("Aqi", true);
    }

    public static void setAqi(boolean aqi) {
        setBoolean("Aqi", aqi);
    }

    /**
     * 时间制式：0 跟随系统（默认），24 或 12
     */
    public static int getHourSystem() {
        // The value is stored as given; this class does not check that it is 0, 12 or 24.
        return getInt("HourSystem", 0);
    }

    public static void setHourSystem(int hourSystem) {
        setInt("HourSystem", hourSystem);
    }

    public static boolean getWeatherChartTip() {
        return getBoolean("WeatherChartTip", true);
    }

    public static void setWeatherChartTip(boolean showTip) {
        setBoolean("WeatherChartTip", showTip);
    }

    /**
     * 15 天预报样式：ForecastChartView.CHART（默认）、ROUND 或 LIST
     */
    public static int getForecastChartType() {
        // The stored int is returned without checking that it is one of the chart constants.
        return getInt("ForecastChartType", ForecastChartView.CHART);
    }

    public static void setForecastChartType(int type) {
        setInt("ForecastChartType", type);
    }

    public static boolean getVoiceBackground() {
        return getBoolean("VoiceBackground", true);
    }

    public static void setVoiceBackground(boolean enable) {
        setBoolean("VoiceBackground", enable);
    }

    /**
     * 播报发音人，默认 xiaoqi，从不为 null
     */
    public static String getVoicer() {
        // The preferences are read directly rather than through getString, because getString would
        // default to an empty string instead of the voicer name.
        return getSharedPreferences().getString("Voicer", "xiaoqi");
    }

    public static void setVoicer(String voicer) {
        setString("Voicer", voicer);
    }

    /**
     * 个性化推荐，默认开启
     */
    public static boolean getPersonalize() {
        return getBoolean("Personalize", true);
    }

    public static void setPersonalize(boolean personalize) {
        setBoolean("Personalize", personalize);
    }

    /**
     * 消息推送，默认开启
     */
    public static boolean getPush() {
        return getBoolean("Push", true);
    }

    public static void setPush(boolean push) {
        setBoolean("Push", push);
    }

    public static long getUpdateAppTime() {
        return getLong("UpdateAppTime", 0L);
    }

    public static void setUpdateAppTime(long time) {
        setLong("UpdateAppTime", time);
    }

    public static long getEvaluationTime() {
        return getLong("EvaluationTime", 0L);
    }

    public static void setEvaluationTime(long time) {
        setLong("EvaluationTime", time);
    }

    public static int getEvaluationCount() {
        return getInt("EvaluationCount", 0);
    }

    public static void setEvaluationCount(int count) {
        setInt("EvaluationCount", count);
    }

    /**
     * 下载目录，默认为公共 Download 目录
     */
    public static String getDownloadDirectory() {
        // A null default tells an unset key apart from a stored value. A stored empty string is
        // returned as is, not replaced by the public folder.
        String directory = getSharedPreferences().getString("DownloadDirectory", null);
        if (directory == null) {
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
        return directory;
    }

    public static void setDownloadDirectory(String directory) {
        setString("DownloadDirectory", directory);
    }

    /* 皮肤 */

    /**
     * 选中的皮肤，没有选过时为第一个默认皮肤（id -1）
     */
    public static Skin getSelectedSkin(Context context) {
        // A new Skin is built on each call. The id -1 with the first default colour is returned
        // until setSelectedSkin has run. The context argument is not used.
        return new Skin(getSkinId(), getSharedPreferences().getInt("SkinBg", DEFAULT_SKINS[0]));
    }

    public static long getSkinId() {
        return getLong("SkinId", -1L);
    }

    public static void setSelectedSkin(Skin skin) {
        // Both values go through one editor, so the id and the colour are applied together.
        getSharedPreferencesEditor().putLong("SkinId", skin.id).putInt("SkinBg", skin.bg).apply();
    }

    /**
     * 写入默认皮肤并返回（带数据库 id）
     */
    public static List<Skin> initSkins(Context context, SkinManager skinManager) {
        // Skins are created in DEFAULT_SKINS order, each with id -1. The same list passed to
        // skinManager.addSkins is the one returned.
        List<Skin> skins = new ArrayList<>();
        for (int bg : DEFAULT_SKINS) {
            skins.add(new Skin(-1L, bg));
        }
        skinManager.addSkins(skins);
        return skins;
    }

    /* 桌面插件，按插件 id 保存颜色；默认半透明黑底白字 */

    public static int getWidgetBgColor(int id) {
        // The colour is stored per widget id. For example, id 42 uses key "WidgetBgColor42".
        return getInt("WidgetBgColor" + id, DEFAULT_WIDGET_BG_COLOR);
    }

    public static void setWidgetBgColor(int id, int color) {
        setInt("WidgetBgColor" + id, color);
    }

    public static void removeWidgetBgColor(int id) {
        // After removal, getWidgetBgColor falls back to DEFAULT_WIDGET_BG_COLOR for that id.
        getSharedPreferencesEditor().remove("WidgetBgColor" + id).apply();
    }

    public static int getWidgetTextColor(int id) {
        return getInt("WidgetTextColor" + id, DEFAULT_WIDGET_TEXT_COLOR);
    }

    public static void setWidgetTextColor(int id, int color) {
        setInt("WidgetTextColor" + id, color);
    }

    public static void removeWidgetTextColor(int id) {
        getSharedPreferencesEditor().remove("WidgetTextColor" + id).apply();
    }

    /**
     * 插件首次添加时是否打开设置界面，默认 true
     */
    public static boolean getWidgetSetting(String name) {
        // This flag is keyed by widget name rather than by id, so it is shared by every instance
        // of the same widget.
        return getBoolean("WidgetSetting" + name, true);
    }

    public static void setWidgetSetting(String name, boolean setting) {
        setBoolean("WidgetSetting" + name, setting);
    }

    public static boolean isColorDark(int color) {
        // Delegates entirely to WidgetManager so colour brightness is judged the same way
        // everywhere.
        return WidgetManager.isColorDark(color);
    }

    /* SharedPreferences */

    public static SharedPreferences getSharedPreferences() {
        // The platform returns the same SharedPreferences instance for the same name within a
        // process, so calling this repeatedly does not reopen the file.
        return MainApplication.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor() {
        // Each call creates a new editor, so every setter here writes on its own. apply updates
        // memory at once and writes to disk in the background.
        return getSharedPreferences().edit();
    }

    private static String getString(String key) {
        // An absent key gives an empty string. Putting a null string removes the key, so a read
        // after that also gives an empty string.
        return getSharedPreferences().getString(key, "");
    }

    private static void setString(String key, String value) {
        getSharedPreferencesEditor().putString(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    private static void setBoolean(String key, boolean value) {
        getSharedPreferencesEditor().putBoolean(key, value).apply();
    }

    private static int getInt(String key, int defaultValue) {
        // The typed getters throw ClassCastException if a key was stored with another type. For
        // example, a key written by setInt cannot be read with getLong.
        return getSharedPreferences().getInt(key, defaultValue);
    }

    private static void setInt(String key, int value) {
        getSharedPreferencesEditor().putInt(key, value).apply();
    }

    private static long getLong(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    private static void setLong(String key, long value) {
        getSharedPreferencesEditor().putLong(key, value).apply();
    }
}
