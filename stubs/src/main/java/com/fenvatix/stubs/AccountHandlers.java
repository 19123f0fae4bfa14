package com.fenvatix.stubs;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Accounts and messages (server.md §2.4, §2.6): what the app posts is kept in memory and answered from.
 * Users are the app's Operator JSON by UserId; a request is signed in when its userId and token match.
 */
final class AccountHandlers {

    static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    /** The messages of each device id, newest first. */
    static final Map<String, List<JsonObject>> MESSAGES = new ConcurrentHashMap<>();

    private AccountHandlers() {
    }

    static void register() {
        LocalServices.ROUTES.put("/api/User/RefreshUser", AccountHandlers::refreshUser);
        LocalServices.ROUTES.put("/api/Message/getMessageCount", AccountHandlers::messageCount);
    }

    /** The user with this id and token, or null. */
    static JsonObject user(String userId, String token) {
        JsonObject user = userId == null ? null : USERS.get(userId);
        return user != null && token != null && token.equals(Exchange.string(user, "AppToken")) ? user : null;
    }

    /** U5: the signed-in user as stored (VIP time included). Sign: userId-userType-token-appId-time. */
    static void refreshUser(Exchange ex) {
        JsonObject r = ex.request;
        if (!ex.signed(Exchange.string(r, "userId"), Exchange.string(r, "userType"), Exchange.string(r, "token"), Exchange.string(r, "appId"))) {
            ex.badSign();
        } else if (ex.user == null) {
            ex.leave();
        } else {
            ex.ok(ex.user);
        }
    }

    /** The device's messages; a device met for the first time gets the welcome messages. */
    static List<JsonObject> messages(String deviceId) {
        return MESSAGES.computeIfAbsent(deviceId == null ? "" : deviceId, id -> {
            List<JsonObject> list = new CopyOnWriteArrayList<>();
            list.add(message("会员权益", "开通会员，免除广告，查看40天预报。", ".VipActivity"));
            list.add(message("欢迎使用", "在这里查看您关注城市的天气、预警和生活指数。", null));
            return list;
        });
    }

    static JsonObject message(String title, String text, String appClass) {
        JsonObject m = new JsonObject();
        m.addProperty("MessageId", UUID.randomUUID().toString());
        m.addProperty("CreateDate", Exchange.format(Climate.now()));
        m.addProperty("MessageTitle", title);
        m.addProperty("Message", text);
        m.addProperty("MessagePicture", Images.iconUrl("message-" + title));
        m.addProperty("AppClass", appClass);
        m.addProperty("MessageParam", "[]");
        m.addProperty("IsReStart", 0);
        m.addProperty("IsLooked", 0);
        return m;
    }

    static Map<String, Object> count(String deviceId) {
        int unread = 0;
        for (JsonObject m : messages(deviceId)) if (m.get("IsLooked").getAsInt() == 0) unread++;
        return Map.of("messageCount", unread, "feedbackCount", 0);
    }

    /** M1: the unread counts of the requesting device. */
    static void messageCount(Exchange ex) {
        if (!ex.signed(ex.string("appId"))) ex.badSign();
        else ex.ok(count(ex.deviceId()));
    }
}
