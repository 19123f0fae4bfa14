// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start-up configuration calls: WeatherSetting/Get, the location, reverse
 * geocode and geocode API lists, the weather index table, the holiday calendar and the
 * weather video. The ad configuration is in AdHandlers.
 */
final class BootstrapHandlers {

    /** Versions above the app's built-in ones, so that it loads the API lists, house ads, index table, holidays and video from here once. */
    static final int SETTING_VERSION = 1899, LOCATION_API_VERSION = 45, REGEOCODE_API_VERSION = 19, GEOCODE_API_VERSION = 9,
            INDEXES_VERSION = 2, CALENDAR_VERSION = 4, AD_INFO_VERSION = 1203, VIDEO_VERSION = 2, CITY_VERSION = 2;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private BootstrapHandlers() {
    }

    static void register() {
        LocalServices.ROUTES.put("/api/WeatherSetting/Get", BootstrapHandlers::weatherSetting);
        LocalServices.ROUTES.put("/api/LocationApi/GetLocationApis", BootstrapHandlers::locationApis);
        LocalServices.ROUTES.put("/api/RegeocodeApi/GetRegeocodeApis", ex -> apiList(ex, "Regeocode", "Radius", 1000, REGEOCODE_API_VERSION));
        LocalServices.ROUTES.put("/api/GeocodeApi/GetGeocodeApis", ex -> apiList(ex, "Geocode", "MaxCount", 10, GEOCODE_API_VERSION));
        LocalServices.ROUTES.put("/api/WeatherIndexes/GetList", BootstrapHandlers::weatherIndexes);
        LocalServices.ROUTES.put("/api/WeatherCalendar/Get", BootstrapHandlers::weatherCalendar);
        LocalServices.ROUTES.put("/api/WeatherVideo/Get", BootstrapHandlers::weatherVideo);
    }

    /** No shielded rectangles, so that both weather sources, radar and video serve every place. */
    static void weatherSetting(Exchange ex) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("IsShieldStore", 1);
        s.put("ShieldMinVersion", 244);
        s.put("UpdateAppInterval", 86400000L);
        s.put("EvaluationType", 0);
        s.put("EvaluationInterval", 1296000000L);
        s.put("UploadPictureMaxSize", 1000);
        s.put("UserLogoMaxSize", 288);
        s.put("CommentMaxCharCount", 500);
        s.put("VipFreeInterval", 0);
        s.put("AdFreeInterval", 0);
        s.put("VipDelay", 2000);
        s.put("RadarPictureMaxSize", 500);
        s.put("IsVoiceBackground", 1);
        s.put("ShieldRadarRect", "");
        s.put("ShieldVideoRect", "");
        s.put("IsAdDecreaseTimeout", 1);
        s.put("IsUploadAdLoadInfo", 1);
        s.put("IsUploadAdShowInfo", 1);
        s.put("IsUploadAdExposeInfo", 1);
        s.put("MapPlatformName", "Tencent");
        s.put("ProductSearchUrl", "http://m.shop.example/ProductSearch?keyword=");
        s.put("WeatherSettingVersion", SETTING_VERSION);
        s.put("LocationApiVersion", LOCATION_API_VERSION);
        s.put("RegeocodeApiVersion", REGEOCODE_API_VERSION);
        s.put("GeocodeApiVersion", GEOCODE_API_VERSION);
        s.put("WeatherIndexesVersion", INDEXES_VERSION);
        s.put("WeatherCalendarVersion", CALENDAR_VERSION);
        s.put("AdInfoVersion", AD_INFO_VERSION);
        s.put("WeatherVideoVersion", VIDEO_VERSION);
        s.put("WeatherCityVersion", CITY_VERSION);
        ex.ok(s);
    }

    private static Map<String, Object> api(String code, int isDefault, String key, long value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ApiCode", code);
        m.put("IsDefault", isDefault);
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> locationApi(String code, int isDefault, String type, long timeout, int radius) {
        Map<String, Object> m = api(code, isDefault, "Radius", radius);
        m.put("ApiType", type);
        m.put("Timeout", timeout);
        return m;
    }

    /** Locate with the SDKs, then Android; reverse geocoding ends with this server (Uquba). */
    static void locationApis(Exchange ex) {
        if (!ex.signed(ex.string("appId"))) {
            ex.badSign();
            return;
        }
        List<Object> list = new ArrayList<>();
        list.add(locationApi("Tencent", 1, "Location", 0, 1000));
        list.add(locationApi("HuaWei", 1, "Location", 10000, 1000));
        list.add(locationApi("Android", 0, "Location", 10000, 1000));
        list.add(locationApi("HuaWeiRegeocode", 1, "Regeocode", 0, 1000));
        list.add(locationApi("AndroidRegeocode", 0, "Regeocode", 0, 1000));
        list.add(locationApi("UqubaRegeocode", 0, "Regeocode", 0, 500));
        ex.ok(list, LOCATION_API_VERSION);
    }

    /**
     * The reverse geocoders or geocoders in order, ending with this server (Uquba) and the Tencent
     * web API, which this server answers too.
     */
    private static void apiList(Exchange ex, String kind, String key, int value, int version) {
        if (!ex.signed(ex.string("appId"))) {
            ex.badSign();
            return;
        }
        List<Object> list = new ArrayList<>();
        for (String platform : new String[]{"HuaWei", "Android", "Uquba", "Tencent"}) {
            list.add(api(platform + kind, platform.equals("Android") ? 0 : 1, key, value));
        }
        ex.ok(list, version);
    }

    /**
     * The life indexes the weather sources name: title, encyclopaedia text and, for the names the app has
     * no icon of its own for, an icon here.
     */
    static final String[][] INDEXES = {
            {"穿衣指数", "穿衣", "根据气温、湿度和风力给出的穿衣建议。"},
            {"感冒指数", "感冒", "根据气温变化、湿度和风力估计感冒发生的可能。"},
            {"紫外线强度指数", "紫外线", "根据太阳高度和云量估计到达地面的紫外线强弱。"},
            {"洗车指数", "洗车", "根据近两天的降水和风沙判断是否适宜洗车。"},
            {"运动指数", "运动", "根据天气、气温和风力判断是否适宜户外运动。"},
            {"舒适度指数", "舒适度", "根据气温、湿度和风力估计人体的舒适程度。"},
            {"晾晒指数", "晾晒", "根据天气、湿度和风力判断是否适宜晾晒。"},
            {"雨具指数", "雨具", "根据降水可能判断出门是否需要带雨具。"},
            {"钓鱼指数", "钓鱼", "根据天气、气温和风力判断是否适宜垂钓。"},
            {"旅游指数", "旅游", "根据天气和气温判断是否适宜出游。"},
            {"过敏指数", "过敏", "根据花粉、湿度和气温估计过敏发生的可能。"},
            {"空调开启指数", "空调", "根据气温和湿度判断是否需要开启空调。"},
            {"交通指数", "交通", "根据降水、能见度和路面状况估计出行条件。"},
    };

    /** The weather index table. */
    static void weatherIndexes(Exchange ex) {
        if (!ex.signed(ex.string("appId"))) {
            ex.badSign();
            return;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < INDEXES.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("IndexesId", "index-" + i);
            m.put("IndexesKey", INDEXES[i][0]);
            m.put("IndexesTitle", INDEXES[i][1]);
            m.put("IndexesBaiKe", INDEXES[i][2]);
            m.put("IndexesIconUrl", Images.iconUrl("index-" + i));
            list.add(m);
        }
        ex.ok(list, INDEXES_VERSION);
    }

    /**
     * Public holidays of this year and the next, as "yyyyMMdd:name" and the make-up working days as
     * "yyyyMMdd", comma-separated: New Year's Day, Qingming, Labour Day (5 days) and National Day (7 days),
     * the weekend days next to the long holidays made up.
     */
    static void weatherCalendar(Exchange ex) {
        StringBuilder holidays = new StringBuilder(), workDays = new StringBuilder();
        int year = Climate.now().getYear();
        for (int y = year; y <= year + 1; y++) {
            int yy = y % 100;
            holiday(holidays, workDays, LocalDate.of(y, 1, 1), 1, "元旦");
            holiday(holidays, workDays, LocalDate.of(y, 4, (int) (yy * 0.2422 + 4.81) - yy / 4), 1, "清明节");
            holiday(holidays, workDays, LocalDate.of(y, 5, 1), 5, "劳动节");
            holiday(holidays, workDays, LocalDate.of(y, 10, 1), 7, "国庆节");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Holidays", holidays.toString());
        m.put("WorkDays", workDays.toString());
        ex.ok(m, CALENDAR_VERSION);
    }

    private static void holiday(StringBuilder holidays, StringBuilder workDays, LocalDate start, int days, String name) {
        for (int i = 0; i < days; i++) {
            holidays.append(holidays.length() == 0 ? "" : ",").append(start.plusDays(i).format(DAY)).append(':').append(name);
        }
        if (days < 5) return;
        LocalDate before = start.minusDays(1), after = start.plusDays(days);
        while (!weekend(before)) before = before.minusDays(1);
        while (!weekend(after)) after = after.plusDays(1);
        workDays.append(workDays.length() == 0 ? "" : ",").append(before.format(DAY)).append(',').append(after.format(DAY));
    }

    private static boolean weekend(LocalDate date) {
        return date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    /** Today's weather video, with its cover picture. */
    static void weatherVideo(Exchange ex) {
        LocalDate today = Climate.now().toLocalDate();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("VideoUrl", "http://www.vendor.example/video/weather-" + today.format(DAY) + ".mp4");
        m.put("PictureUrl", Images.iconUrl("video-" + today.format(DAY)));
        m.put("VideoWidth", 1280);
        m.put("VideoHeight", 720);
        m.put("VideoDate", Exchange.format(today.atTime(6, 0)));
        ex.ok(m, VIDEO_VERSION);
    }
}
