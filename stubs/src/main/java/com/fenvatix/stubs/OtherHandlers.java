// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import com.fenvatix.stubs.Cities.City;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The other services: licence-plate rules, the app centre list, the update check, file
 * downloads, the ad show/expose reports and the ad load reports; and the web pages of the
 * page hosts (m.*), which the app shows in its web views.
 */
final class OtherHandlers {

    /** The newest app version the update check offers (a test sets it); 0 offers none. */
    static volatile int newestVersion;
    /** The last ad load report of each bidding id: the AdLoadInfo as the app posted it. */
    static final Map<String, String> AD_LOADS = new ConcurrentHashMap<>();

    /** The app centre: package, name, summary. */
    private static final String[][] APPS = {
            {"com.fenvatix", "天气", "看天气、空气和预警"},
            {"com.fenvatix.calendar", "万年历", "农历、节气和节假日"},
            {"com.fenvatix.air", "空气质量", "实时空气质量与预报"},
            {"com.fenvatix.radar", "降雨雷达", "两小时降雨动画"},
            {"com.fenvatix.clock", "天气闹钟", "按天气叫你起床"},
            {"com.fenvatix.tide", "潮汐表", "沿海潮汐时刻"},
            {"com.fenvatix.travel", "出行助手", "出行天气与路况"},
            {"com.fenvatix.fishing", "钓鱼天气", "适合垂钓的时间"},
            {"com.fenvatix.star", "星座运势", "每日星座运势"},
            {"com.fenvatix.sport", "运动天气", "适合运动的时间"},
            {"com.fenvatix.flower", "花期预报", "各地赏花时间"},
            {"com.fenvatix.typhoon", "台风路径", "台风实时路径"},
    };

    private OtherHandlers() {
    }

    static void register() {
        LocalServices.ROUTES.put("/api/WeatherXianHao/Get2", OtherHandlers::xianHao);
        LocalServices.ROUTES.put("/api/App/GetList", OtherHandlers::apps);
        LocalServices.ROUTES.put("/api/App/GetApp", OtherHandlers::update);
        LocalServices.ROUTES.put("/download/", OtherHandlers::download);
        LocalServices.ROUTES.put("/video/", OtherHandlers::download);
        LocalServices.ROUTES.put("/api/AdLoadInfo/AddShow", OtherHandlers::adReport);
        LocalServices.ROUTES.put("/api/AdLoadInfo/AddExpose", OtherHandlers::adReport);
        LocalServices.ROUTES.put("/api/AdLoadInfo/Add", OtherHandlers::adLoadReport);
    }

    /** {districtId}, sign districtId: the city's licence-plate rules as HTML, this week's digits included. */
    private static void xianHao(Exchange ex) {
        City c = Cities.byId(ex.number("districtId"));
        if (!ex.signed(ex.string("districtId"))) {
            ex.badSign();
        } else if (c == null) {
            ex.fail(0, "城市不存在");
        } else if (!c.is('X')) {
            ex.ok(Map.of("XianHaoRule", "<p>" + c.name + "暂无机动车尾号限行规定。</p>"));
        } else {
            LocalDate today = Climate.now().toLocalDate(), monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
            StringBuilder rule = new StringBuilder("<p>" + c.name + "机动车尾号限行</p><p>限行时间：工作日7:00至20:00，周末和法定节假日不限行。</p><p>本周：");
            String[] days = {"周一", "周二", "周三", "周四", "周五"};
            for (int i = 0; i < days.length; i++) {
                rule.append(days[i]).append(' ').append(WeatherHandlers.numbers(monday.plusDays(i)).replace(",", "和")).append(i < 4 ? "，" : "。</p>");
            }
            LocalDate next = monday;
            while (WeatherHandlers.numbers(next).equals(WeatherHandlers.numbers(monday))) next = next.plusWeeks(1);
            rule.append("<p>下轮轮换：").append(next.getYear()).append('年').append(next.getMonthValue()).append('月').append(next.getDayOfMonth()).append("日起。</p>");
            ex.ok(Map.of("XianHaoRule", rule.toString()));
        }
    }

    private static Map<String, Object> version(int index, int versionCode) {
        String[] app = APPS[index];
        LocalDateTime released = LocalDate.of(2024, 1, 1).plusDays(30L * versionCode % 700).atTime(10, 0);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("VersionId", app[0] + "-" + versionCode);
        v.put("AppId", app[0]);
        v.put("AppName", app[1]);
        v.put("AppSummary", app[2]);
        v.put("AppDescription", app[1] + "：" + app[2] + "。");
        v.put("AppLogo", Images.iconUrl("app-" + index));
        v.put("AppPath", "http://app.weather-update.example/download/" + app[0] + "-" + versionCode + ".apk");
        v.put("VersionName", "1." + versionCode / 10 + "." + versionCode % 10);
        v.put("AppSize", size(app[0] + "-" + versionCode + ".apk"));
        v.put("AppFileName", app[0] + "-" + versionCode + ".apk");
        v.put("CreateDate", Exchange.format(released));
        v.put("ModifyDate", Exchange.format(released));
        v.put("UpdateLog", "1. 修复已知问题\n2. 提升稳定性");
        v.put("IsForceUpdate", 0);
        v.put("pictures", List.of(Map.of("PictureUrl", Images.iconUrl("app-" + index + "-shot"))));
        v.put("markets", List.of());
        v.put("isServerDownload", true);
        return v;
    }

    /** {page, rows, time}, sign page-rows: a page of the app centre. */
    private static void apps(Exchange ex) {
        int page = (int) Math.max(1, ex.number("page")), rows = (int) Math.max(1, ex.number("rows"));
        long days = ChronoUnit.DAYS.between(LocalDate.of(2024, 1, 1), Climate.now().toLocalDate());
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * rows; i < Math.min(APPS.length, page * rows); i++) {
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("AppId", APPS[i][0]);
            app.put("AppPackage", APPS[i][0]);
            app.put("DownloadCount", (int) (1000 * (1 + Climate.noise(APPS[i][0])) + days * (i + 3)));
            app.put("lastedVersion", version(i, 100 + i));
            list.add(app);
        }
        if (!ex.signed(ex.string("page"), ex.string("rows"))) ex.badSign();
        else ex.ok(list);
    }

    /** {appId, version}, sign appId-version: the newest version if it is above the asking one, else status 0. */
    private static void update(Exchange ex) {
        int newest = newestVersion;
        if (!ex.signed(ex.string("appId"), ex.string("version"))) ex.badSign();
        else if (newest <= ex.number("version")) ex.fail(0, "已是最新版本");
        else ex.ok(version(0, newest));
    }

    /** The length in bytes of the file /download/{name} serves. */
    private static int size(String name) {
        return 64 * 1024 + (int) (64 * 1024 * Climate.noise(name));
    }

    /** /download/{name} (and the weather videos): bytes that follow from the name, with their length. */
    private static void download(Exchange ex) {
        String name = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        byte[] bytes = new byte[size(name)];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (name.hashCode() * 31 + i * 7);
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        ex.send(200, type, bytes);
    }

    /** AdSlotShowInfo {biddingId, adn, slotId, date, ecpm}, sign biddingId-adn-slotId: accepted. */
    private static void adReport(Exchange ex) {
        if (!ex.signed(ex.string("biddingId"), ex.string("adn"), ex.string("slotId"))) ex.badSign();
        else ex.ok(null);
    }

    /** AdLoadInfo/Add: AdLoadInfo {biddingId, date, adLoadInfos, ecpm, requestTime, isFill, isTimeout}, sign biddingId: kept, accepted. */
    private static void adLoadReport(Exchange ex) {
        if (!ex.signed(ex.string("biddingId"))) {
            ex.badSign();
            return;
        }
        AD_LOADS.put(ex.string("biddingId"), ex.data.toString());
        ex.ok(null);
    }

    /** A page of the page hosts: a plain HTML page titled after its path. */
    static void page(Exchange ex) {
        String title = ex.path.replaceAll(".*/", "").replaceFirst("\\.html$", "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + ex.host + ex.path + "</p></body></html>";
        ex.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
