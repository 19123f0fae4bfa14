// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * VIP: the plans, orders kept per user, VIP time by reward video. Payment never
 * completes here (the pay SDKs answer unpaid), so an order stays unpaid unless a test marks it paid
 * (LocalServices.markOrderPaid); only then does its time count.
 */
final class VipHandlers {

    /** Orders by id, in the order they were made. */
    static final Map<String, JsonObject> ORDERS = new LinkedHashMap<>();
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** The reward ids already counted. */
    private static final Set<String> REWARDS = ConcurrentHashMap.newKeySet();
    /** The plans: id, name, seconds of VIP, price, promotion price, promotion text. */
    private static final Object[][] PLANS = {
            {"vip-month", "月度会员", 30 * 86400L, 15.0, 12.0, "限时8折"},
            {"vip-quarter", "季度会员", 90 * 86400L, 40.0, 30.0, "限时75折"},
            {"vip-year", "年度会员", 365 * 86400L, 128.0, 88.0, "超值推荐"},
    };

    private VipHandlers() {
    }

    static void register() {
        LocalServices.ROUTES.put("/api/PayWx/RefreshVip", ex -> refreshVip(ex, ex.signed(ex.string("orderId"))));
        LocalServices.ROUTES.put("/api/Vip/GetVipProductList", VipHandlers::products);
        LocalServices.ROUTES.put("/api/PayAli/AddVipOrder", ex -> addOrder(ex, "Alipay"));
        LocalServices.ROUTES.put("/api/PayWx/AddVipOrder", ex -> addOrder(ex, "WeiXin"));
        LocalServices.ROUTES.put("/api/Vip/AddVipReward", VipHandlers::reward);
        LocalServices.ROUTES.put("/api/PayAli/RefreshVip", ex -> refreshVip(ex, ex.signed(ex.string("payAppId"), ex.string("orderId"))));
    }

    /** Adds seconds of VIP to a user, from now or from the end of the VIP time left. */
    static void addVip(JsonObject user, long seconds) {
        LocalDateTime now = Climate.now(), deadline = Exchange.parse(Exchange.string(user, "VipDeadlineDate"));
        user.addProperty("VipDeadlineDate", Exchange.format((deadline == null || deadline.isBefore(now) ? now : deadline).plusSeconds(seconds)));
    }

    /** The test hook behind LocalServices.markOrderPaid. */
    static synchronized String markPaid(String orderId) {
        JsonObject order = null;
        for (JsonObject o : ORDERS.values()) if (orderId == null || orderId.equals(Exchange.string(o, "OrderId"))) order = o;
        if (order == null) return null;
        if (!order.get("paid").getAsBoolean()) {
            order.addProperty("paid", true);
            JsonObject user = AccountHandlers.USERS.get(Exchange.string(order, "UserId"));
            if (user != null) addVip(user, order.get("TimeSpan").getAsLong());
        }
        return Exchange.string(order, "OrderId");
    }

    /** Whether the order is paid, with its buyer as now stored. */
    private static synchronized void refreshVip(Exchange ex, boolean signed) {
        JsonObject order = ORDERS.get(ex.string("orderId"));
        if (!signed) {
            ex.badSign();
        } else if (order == null) {
            ex.fail(0, "订单不存在");
        } else {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("isPayFinished", order.get("paid").getAsBoolean());
            result.put("operators", AccountHandlers.USERS.get(Exchange.string(order, "UserId")));
            ex.ok(result);
        }
    }

    private static Map<String, Object> product(Object[] plan) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ProductId", plan[0]);
        m.put("ProductName", plan[1]);
        m.put("TimeSpan", plan[2]);
        m.put("ProductPrice", plan[3]);
        m.put("PromotionPrice", plan[4]);
        m.put("ProductPromotion", plan[5]);
        m.put("ProductPriceCurrency", "¥");
        m.put("PayCurrency", "CNY");
        return m;
    }

    /** The plans (TimeSpan in seconds). */
    private static void products(Exchange ex) {
        List<Object> list = new ArrayList<>();
        for (Object[] plan : PLANS) list.add(product(plan));
        if (!ex.signed(ex.string("appId"))) ex.badSign();
        else ex.ok(list);
    }

    /**
     * VipOrder, sign ProductId-PayAppId-AppId-CreateUserId: a new unpaid order of the signed-in user
     * at the plan's price. Alipay gets its order string in the message, WeChat Pay the pay request fields.
     */
    private static synchronized void addOrder(Exchange ex, String payType) {
        Object[] plan = null;
        for (Object[] p : PLANS) if (p[0].equals(ex.string("ProductId"))) plan = p;
        if (!ex.signed(ex.string("ProductId"), ex.string("PayAppId"), ex.string("AppId"), ex.string("CreateUserId"))) {
            ex.badSign();
        } else if (ex.user == null) {
            ex.leave();
        } else if (plan == null) {
            ex.fail(0, "商品不存在");
        } else {
            LocalDateTime now = Climate.now();
            String orderId = now.format(ORDER_TIME) + (ORDERS.size() + 1000);
            JsonObject order = LocalServices.GSON.toJsonTree(product(plan)).getAsJsonObject();
            order.addProperty("OrderId", orderId);
            order.add("UserId", ex.user.get("UserId"));
            order.addProperty("PayType", payType);
            order.addProperty("PayAppId", ex.string("PayAppId"));
            order.addProperty("CreateDate", Exchange.format(now));
            order.addProperty("paid", false);
            ORDERS.put(orderId, order);
            if (payType.equals("Alipay")) {
                String content = LocalServices.GSON.toJson(Map.of("out_trade_no", orderId, "total_amount", String.valueOf(plan[4]),
                        "subject", plan[1], "product_code", "QUICK_MSECURITY_PAY"));
                String fields = "app_id=" + ex.string("PayAppId") + "&biz_content=" + URLEncoder.encode(content, StandardCharsets.UTF_8)
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(Exchange.format(now), StandardCharsets.UTF_8) + "&version=1.0";
                ex.reply(1, fields + "&sign=" + Exchange.sha256(fields), null, null);
            } else {
                Map<String, Object> pay = new LinkedHashMap<>();
                pay.put("WeiXinId", ex.string("PayAppId"));
                pay.put("PartnerId", "local-partner");
                pay.put("PrePayId", "wx" + orderId);
                pay.put("Package", "Sign=WXPay");
                pay.put("Nonce", UUID.randomUUID().toString().replace("-", ""));
                pay.put("TimeStamp", Long.toString(now.atZone(Climate.ZONE).toEpochSecond()));
                pay.put("Sign", Exchange.sha256(pay.toString()).toUpperCase());
                pay.put("OrderId", orderId);
                ex.ok(pay);
            }
        }
    }

    /**
     * {appId, userId, payId, reward (seconds)}, sign appId-userId-payId-reward: VIP time for a watched
     * reward video, once per payId; answers the new VipDeadlineDate and FreeVipTime.
     */
    private static synchronized void reward(Exchange ex) {
        long seconds = ex.number("reward");
        if (!ex.signed(ex.string("appId"), ex.string("userId"), ex.string("payId"), ex.string("reward"))) {
            ex.badSign();
        } else if (ex.user == null || !ex.user.get("UserId").getAsString().equals(ex.string("userId"))) {
            ex.leave();
        } else if (seconds <= 0 || seconds > 86400) {
            ex.fail(0, "奖励无效");
        } else {
            if (REWARDS.add(ex.string("payId"))) {
                addVip(ex.user, seconds);
                ex.user.addProperty("FreeVipTime", Exchange.format(Climate.now()));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("VipDeadlineDate", Exchange.string(ex.user, "VipDeadlineDate"));
            m.put("FreeVipTime", Exchange.string(ex.user, "FreeVipTime"));
            ex.ok(m);
        }
    }
}
