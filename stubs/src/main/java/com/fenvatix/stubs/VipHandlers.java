package com.fenvatix.stubs;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * VIP (server.md §2.4): orders kept per user. Payment never completes here (the pay SDKs answer unpaid),
 * so an order stays unpaid unless a test marks it paid (LocalServices.markOrderPaid).
 */
final class VipHandlers {

    /** Orders by id, in the order they were made. */
    static final Map<String, JsonObject> ORDERS = new LinkedHashMap<>();

    private VipHandlers() {
    }

    static void register() {
        LocalServices.ROUTES.put("/api/PayWx/RefreshVip", ex -> refreshVip(ex, ex.signed(ex.string("orderId"))));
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

    /** V4/V5: whether the order is paid, with its buyer as now stored. */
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
}
