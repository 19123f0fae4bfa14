// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad configuration: the ad slots per slot type from this server's
 * own slot table, the ad timing settings and the house ads.
 * Slot ids read {adn}-{slot type}-{n}, e.g. bd-splash-1 (Kuaishou's are numbers: 9000 + 10 × row + n, e.g.
 * 9002); the ad SDK stand-ins fill each one unless a test puts it in standin.ads.StandInAds.NO_FILL.
 */
final class AdHandlers {

    /**
     * Per slot type (as AdSlotType): the version above the app's built-in one, then each ad source as
     * list (b bidding, e expected price, c common), network (AdAdn), eCPM in yuan, native (1) or not.
     */
    private static final Object[][] SLOTS = {
            {"Splash", 95, "b Bd 50 0", "b Ks 40 0", "e Gdt 30 0", "c Csj 0 0"},
            {"Banner", 42, "b Bd 40 0", "b Csj 30 0", "c Ks 0 0"},
            {"Express", 70, "b Gdt 45 0", "e Csj 35 0", "c Bd 0 1"},
            {"ExpressSmall", 44, "b Gdt 30 0", "c Csj 0 0"},
            {"Native", 49, "b Bd 25 1", "c Ks 0 1"},
            {"Reward", 28, "b Bd 60 0", "b Ks 55 0", "e Gdt 50 0", "c Csj 0 0"},
    };
    static final int AD_API_VERSION = 20;

    private AdHandlers() {
    }

    static void register() {
        LocalServices.ROUTES.put("/api/AdBiddingSlot/GetAdSlots", AdHandlers::adSlots);
        LocalServices.ROUTES.put("/api/AdBiddingApi/GetAdApi", AdHandlers::adApi);
        LocalServices.ROUTES.put("/api/AdInfo/GetList", AdHandlers::adInfos);
    }

    private static Map<String, Object> slotData(int row) {
        Object[] type = SLOTS[row];
        String slotType = (String) type[0];
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        for (String list : new String[]{"b", "e", "c"}) lists.put(list, new ArrayList<>());
        for (int i = 2; i < type.length; i++) {
            String[] source = ((String) type[i]).split(" ");
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("Adn", source[1]);
            // Kuaishou's pos ids are numbers: the slot type's row, then the source
            slot.put("SlotId", source[1].equals("Ks") ? String.valueOf(9000 + row * 10 + i - 1)
                    : source[1].toLowerCase() + "-" + slotType.toLowerCase() + "-" + (i - 1));
            slot.put("ShowRatio", 0);
            slot.put("BiddingType", source[0].equals("b") ? 1 : source[0].equals("e") ? 2 : 0);
            slot.put("Timeout", 3000);
            slot.put("IsNative", Integer.parseInt(source[3]));
            slot.put("Ecpm", Double.parseDouble(source[2]));
            slot.put("CanInteraction", 1);
            lists.get(source[0]).add(slot);
        }
        int version = (Integer) type[1];
        Map<String, Object> bidding = new LinkedHashMap<>();
        bidding.put("Id", slotType + "-" + version);
        bidding.put("RequestType", 0);
        bidding.put("RequestCount", 1);
        bidding.put("BiddingTimeout", 3000);
        bidding.put("Timeout", 3000);
        bidding.put("TotalTimeout", 5000);
        bidding.put("SlotType", slotType);
        if (slotType.equals("Splash")) bidding.put("SplashTimeout", 3000);
        bidding.put("biddingAdSlots", lists.get("b"));
        bidding.put("expectAdSlots", lists.get("e"));
        bidding.put("commonAdSlots", lists.get("c"));
        return Map.of("version", version, "adSlots", List.of(bidding));
    }

    /**
     * AdSlotRequest {appId, appVersion, splashVersion, …}, sign appId: the slots of each type whose
     * version here is above the one the app holds; the others stay out (the app keeps what it has).
     */
    private static void adSlots(Exchange ex) {
        if (!ex.signed(ex.string("appId"))) {
            ex.badSign();
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (int row = 0; row < SLOTS.length; row++) {
            Object[] type = SLOTS[row];
            String name = (String) type[0], field = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            if ((Integer) type[1] > ex.number(field + "Version")) result.put(field + "Slot", slotData(row));
        }
        ex.ok(result);
    }

    /** {appId, appVersion, apiVersion}, sign the three: the timings when the app's are older. */
    private static void adApi(Exchange ex) {
        if (!ex.signed(ex.string("appId"), ex.string("appVersion"), ex.string("apiVersion"))) {
            ex.badSign();
            return;
        }
        if (ex.number("apiVersion") >= AD_API_VERSION) {
            ex.ok(Map.of("version", (int) ex.number("apiVersion")));
            return;
        }
        Map<String, Object> api = new LinkedHashMap<>();
        api.put("AdSdkInitTimeout", 2000);
        api.put("BannerShowCarouselInterval", 60000);
        api.put("BannerClickCarouselInterval", 30000);
        api.put("ExpressShowCarouselInterval", 120000);
        api.put("ExpressClickCarouselInterval", 30000);
        api.put("NativeShowCarouselInterval", 120000);
        api.put("NativeClickCarouselInterval", 30000);
        api.put("AdClickCarouselDelayTime", 10000);
        api.put("AdErrorCarouselInterval", 20000);
        api.put("AdCarouselDelayTime", 5000);
        api.put("CanPreloadImage", 1);
        api.put("CanCahceImage", 0);
        ex.ok(Map.of("version", AD_API_VERSION, "adBiddingApi", api));
    }

    /** House ads: title, description, AdType, AdKey, target screen, place. */
    private static final String[][] HOUSE_ADS = {
            {"关闭广告", "关闭广告", "TipRight", "AdClose", ".VipActivity", "1"},
            {"应用中心", "应用中心", "TipRight", null, ".AppActivity", "2"},
            {"会员", "开通会员", "TipLeft,Title", null, ".VipActivity", "1"},
            {"消息", "我的消息", "IconRight", null, ".MessageActivity", "1"},
            {"反馈", "意见反馈", "IconRight", null, ".FeedbackActivity", "2"},
            {"皮肤", "更换皮肤", "LifeIndex,Self", null, ".SkinActivity", "2"},
            {"应用推荐", "更多好用的应用", "SExpress,Setting", null, ".AppActivity", "1"},
            {"万年历", "万年历", "Hide", "LunarCalendar", ".WebUrlActivity", "3"},
    };

    /** {appId}, sign appId: the house ads, with icons here; the lunar calendar opens a page here. */
    private static void adInfos(Exchange ex) {
        if (!ex.signed(ex.string("appId"))) {
            ex.badSign();
            return;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < HOUSE_ADS.length; i++) {
            String[] ad = HOUSE_ADS[i];
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("AdId", "house-ad-" + i);
            m.put("AdTitle", ad[0]);
            m.put("AdDes", ad[1]);
            m.put("AdType", ad[2]);
            m.put("AdKey", ad[3]);
            m.put("AppClass", ad[4]);
            m.put("ShowIndex", Integer.parseInt(ad[5]));
            m.put("AdIconUrl", Images.iconUrl("ad-" + i));
            m.put("AppId", ex.string("appId"));
            m.put("AppParam", ad[3] != null && ad[3].equals("LunarCalendar")
                    ? "[{\"ParamKey\":\"formatUrl\",\"ParamValue\":\"http://m.weatherapp.example/Weather/calendar.html?day=%s\",\"ValueType\":\"String\"}]" : "[]");
            m.put("UrlJsFilter", "[]");
            m.put("IsAd", ad[3] != null && ad[3].equals("AdClose") ? 1 : 0);
            m.put("IsCanClose", 0);
            list.add(m);
        }
        ex.ok(list, BootstrapHandlers.AD_INFO_VERSION);
    }
}
