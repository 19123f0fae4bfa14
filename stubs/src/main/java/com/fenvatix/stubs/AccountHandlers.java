// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Accounts, comments, likes and shares, messages, feedback and weather corrections:
 * what the app posts is kept in memory and answered from. Users are the app's Operator JSON by UserId; a
 * request is signed in when its userId and token match, else the calls that need a user answer status 2.
 */
final class AccountHandlers {

    static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    /** The messages of each device id, newest first. */
    static final Map<String, List<JsonObject>> MESSAGES = new ConcurrentHashMap<>();
    /** The feedback of each device id and the replies to it, newest first. */
    static final Map<String, List<JsonObject>> FEEDBACKS = new ConcurrentHashMap<>();
    /** The user id of each platform account ("UserType|OpenId") that has logged in. */
    private static final Map<String, String> SOCIAL_USERS = new ConcurrentHashMap<>();
    /** Password (as the app sends it, an MD5) by account. */
    static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    /** The captcha code last drawn for each device id. */
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    /** Comments, newest first; likes (user ids) and share counts by "socialType|socialCode". */
    static final List<JsonObject> COMMENTS = new CopyOnWriteArrayList<>();
    private static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> SHARES = new ConcurrentHashMap<>();
    /** Reported weather by "districtId|day", then by device id. */
    private static final Map<String, Map<String, String>> CORRECTIONS = new ConcurrentHashMap<>();

    private AccountHandlers() {
    }

    static void register() {
        LocalServices.ROUTES.put("/api/User/RefreshUser", AccountHandlers::refreshUser);
        LocalServices.ROUTES.put("/api/Message/getMessageCount", AccountHandlers::messageCount);
        LocalServices.ROUTES.put("/api/Register/GetVerifyCode", AccountHandlers::verifyCode);
        LocalServices.ROUTES.put("/api/Register/Add", AccountHandlers::register);
        LocalServices.ROUTES.put("/api/User/Login", AccountHandlers::login);
        LocalServices.ROUTES.put("/api/User/SocialLogin", AccountHandlers::socialLogin);
        LocalServices.ROUTES.put("/api/User/Update", AccountHandlers::update);
        LocalServices.ROUTES.put("/api/User/UpdateLogo", AccountHandlers::updateLogo);
        LocalServices.ROUTES.put("/api/SocialComment/GetSocial", AccountHandlers::social);
        LocalServices.ROUTES.put("/api/SocialComment/GetList", AccountHandlers::comments);
        LocalServices.ROUTES.put("/api/SocialComment/AddPictureComment", AccountHandlers::addComment);
        LocalServices.ROUTES.put("/api/SocialLiked/Add", AccountHandlers::like);
        LocalServices.ROUTES.put("/api/SocialShare/Add", AccountHandlers::share);
        LocalServices.ROUTES.put("/api/Message/lookMessage", ex -> look(ex, messages(ex.deviceId())));
        LocalServices.ROUTES.put("/api/Message/lookFeedback", ex -> look(ex, feedbacks(ex.deviceId())));
        LocalServices.ROUTES.put("/api/Message/GetList", ex -> list(ex, messages(ex.deviceId())));
        LocalServices.ROUTES.put("/api/FeedbackContent/Add", AccountHandlers::addFeedback);
        LocalServices.ROUTES.put("/api/FeedbackContent/GetList", ex -> list(ex, feedbacks(ex.deviceId())));
        LocalServices.ROUTES.put("/api/WeatherCorrection/Add", AccountHandlers::addCorrection);
        LocalServices.ROUTES.put("/api/WeatherCorrection/GetStatistics2", AccountHandlers::corrections);
    }

    /** The user with this id and token, or null. */
    static JsonObject user(String userId, String token) {
        JsonObject user = userId == null ? null : USERS.get(userId);
        return user != null && token != null && token.equals(Exchange.string(user, "AppToken")) ? user : null;
    }

    /** The signed-in user as stored (VIP time included). Sign: userId-userType-token-appId-time. */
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

    static List<JsonObject> feedbacks(String deviceId) {
        return FEEDBACKS.computeIfAbsent(deviceId == null ? "" : deviceId, id -> new CopyOnWriteArrayList<>());
    }

    private static int unread(List<JsonObject> list) {
        int unread = 0;
        for (JsonObject m : list) if (m.get("IsLooked").getAsInt() == 0) unread++;
        return unread;
    }

    static Map<String, Object> count(String deviceId) {
        return Map.of("messageCount", unread(messages(deviceId)), "feedbackCount", unread(feedbacks(deviceId)));
    }

    /** The unread counts of the requesting device. */
    static void messageCount(Exchange ex) {
        if (!ex.signed(ex.string("appId"))) ex.badSign();
        else ex.ok(count(ex.deviceId()));
    }

    // ---- Register with a captcha, profile, avatar ----

    /** ?deviceId=&fontSize=: a new 4-digit code for the device, drawn as a picture. */
    private static void verifyCode(Exchange ex) {
        String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        CAPTCHAS.put(ex.query("deviceId", ""), code);
        ex.send(200, "image/png", Images.captcha(code, Integer.parseInt(ex.query("fontSize", "32"))));
    }

    static String captcha(String deviceId) {
        return CAPTCHAS.get(deviceId);
    }

    /** A new user of that type, kept, with a new id and token; its built-in avatar follows from the seed. */
    private static JsonObject newUser(String type, String seed) {
        JsonObject user = new JsonObject();
        user.addProperty("UserId", UUID.randomUUID().toString());
        user.addProperty("UserType", type);
        user.addProperty("UserLogoIndex", (int) (10 * Climate.noise(seed)));
        user.addProperty("AppToken", UUID.randomUUID().toString());
        USERS.put(user.get("UserId").getAsString(), user);
        return user;
    }

    private static void copyProfile(JsonObject data, JsonObject user) {
        user.add("UserName", data.get("RealName"));
        user.add("UserNick", data.get("NickName"));
        user.add("Gender", data.get("Gender"));
        user.add("Birthday", data.get("Birthday"));
        user.add("Mobile", data.get("Mobile"));
        user.add("Email", data.get("Email"));
    }

    /**
     * {Account, Password, VerifyCode, RealName, NickName, Gender, Birthday, Mobile, Email}, sign
     * Account-Mobile-Email-Password: a new user, signed in. A wrong captcha answers status 4 (the app
     * draws a new one); each code serves one attempt.
     */
    private static void register(Exchange ex) {
        String account = ex.string("Account"), password = ex.string("Password");
        String code = CAPTCHAS.remove(ex.deviceId() == null ? "" : ex.deviceId());
        if (!ex.signed(account, ex.string("Mobile"), ex.string("Email"), password)) {
            ex.badSign();
        } else if (code == null || !code.equals(ex.string("VerifyCode"))) {
            ex.fail(4, "验证码错误，请重新输入");
        } else if (account == null || account.trim().isEmpty() || password == null || password.isEmpty()) {
            ex.fail(0, "帐号和密码不能为空");
        } else if (PASSWORDS.putIfAbsent(account, password) != null) {
            ex.fail(0, "该帐号已被注册");
        } else {
            JsonObject user = newUser("App", account);
            user.addProperty("Account", account);
            copyProfile(ex.data, user);
            messages(ex.deviceId()).add(0, message("注册成功", "欢迎您，" + account + "！", null));
            ex.user = user;
            ex.ok(user);
        }
    }

    /** {Account, Password}, sign Account-Mobile-Email-Password: the registered user of that account and password. */
    private static void login(Exchange ex) {
        String account = ex.string("Account"), password = ex.string("Password");
        JsonObject found = null;
        for (JsonObject user : USERS.values()) if (account != null && account.equals(Exchange.string(user, "Account"))) found = user;
        if (!ex.signed(account, ex.string("Mobile"), ex.string("Email"), password)) {
            ex.badSign();
        } else if (found == null || password == null || !password.equals(PASSWORDS.get(account))) {
            ex.fail(0, "帐号或密码错误");
        } else {
            ex.user = found;
            ex.ok(found);
        }
    }

    /**
     * SocialUser {UserType, OpenId, UserName, UserLogo, Gender, AccessToken, ...}, sign
     * AppId-UserType-OpenId-AccessToken: the user of that platform account, made at its first login. An
     * authorisation code without an open id (DouYin) stands for the account itself.
     */
    private static void socialLogin(Exchange ex) {
        String type = ex.string("UserType"), openId = ex.string("OpenId"), token = ex.string("AccessToken");
        String key = type + "|" + (openId == null ? token : openId);
        if (!ex.signed(ex.string("AppId"), type, openId, token)) {
            ex.badSign();
        } else if (type == null || type.equals("App") || (openId == null && token == null)) {
            ex.fail(0, "登录失败");
        } else {
            JsonObject user = USERS.get(SOCIAL_USERS.getOrDefault(key, ""));
            if (user == null) {
                user = newUser(type, key);
                user.add("UserNick", ex.data.get("UserName"));
                user.add("UserLogo", ex.data.get("UserLogo"));
                user.add("Gender", ex.data.get("Gender"));
                SOCIAL_USERS.put(key, user.get("UserId").getAsString());
            }
            ex.user = user;
            ex.ok(user);
        }
    }

    /** {RealName, NickName, Gender, Birthday, Mobile, Email}, sign -Mobile-Email-: the updated user. */
    private static void update(Exchange ex) {
        if (!ex.signed("", ex.string("Mobile"), ex.string("Email"), "")) {
            ex.badSign();
        } else if (ex.user == null) {
            ex.leave();
        } else {
            copyProfile(ex.data, ex.user);
            ex.ok(ex.user);
        }
    }

    /** {logo (Base64), logoFormat}, sign time only: the user with the new avatar address. */
    private static void updateLogo(Exchange ex) {
        String url = Images.upload(ex.string("logo"), ex.string("logoFormat"));
        if (!ex.signed()) {
            ex.badSign();
        } else if (ex.user == null) {
            ex.leave();
        } else if (url == null) {
            ex.fail(0, "图片格式错误");
        } else {
            ex.user.addProperty("UserLogo", url);
            ex.ok(ex.user);
        }
    }

    // ---- Counters, comments, likes, shares ----

    private static String key(String socialType, String socialCode) {
        return socialType + "|" + socialCode;
    }

    private static Map<String, Object> socialResponse(String key, JsonObject user) {
        Set<String> likes = LIKES.getOrDefault(key, Set.of());
        int comments = 0;
        for (JsonObject c : COMMENTS) if (key.equals(key(Exchange.string(c, "SocialType"), Exchange.string(c, "SocialCode")))) comments++;
        return Map.of("likedResponse", Map.of("likedCount", likes.size(), "isLiked", user != null && likes.contains(Exchange.string(user, "UserId"))),
                "commentCount", comments, "shareCount", SHARES.getOrDefault(key, 0));
    }

    /** {socialType, socialCode}, sign the same: likes (and whether this user likes it), comments, shares. */
    private static void social(Exchange ex) {
        if (!ex.signed(ex.string("socialType"), ex.string("socialCode"))) ex.badSign();
        else ex.ok(socialResponse(key(ex.string("socialType"), ex.string("socialCode")), ex.user));
    }

    /** One page ({page, rows, time}) of a newest-first list, leaving out what came after the list's time. */
    private static List<Object> page(List<JsonObject> list, JsonObject request) {
        int page = Math.max(1, (int) Exchange.number(request, "page")), rows = Math.max(1, (int) Exchange.number(request, "rows"));
        LocalDateTime until = Exchange.parse(Exchange.string(request, "time"));
        List<Object> found = new ArrayList<>();
        for (JsonObject item : list) {
            LocalDateTime created = Exchange.parse(Exchange.string(item, "CreateDate"));
            if (until == null || created == null || !created.isAfter(until)) found.add(item);
        }
        return found.subList(Math.min(found.size(), (page - 1) * rows), Math.min(found.size(), page * rows));
    }

    /** {page, rows, time, data {socialType, socialCode}}, sign page-rows: a page of the comments there. */
    private static void comments(Exchange ex) {
        JsonObject on = Exchange.object(ex.data, "data");
        String key = key(Exchange.string(on, "socialType"), Exchange.string(on, "socialCode"));
        if (!ex.signed(ex.string("page"), ex.string("rows"))) {
            ex.badSign();
            return;
        }
        List<JsonObject> there = new ArrayList<>();
        for (JsonObject c : COMMENTS) {
            if (key.equals(key(Exchange.string(c, "SocialType"), Exchange.string(c, "SocialCode")))) {
                JsonObject copy = c.deepCopy();
                copy.add("socialResponse", LocalServices.GSON.toJsonTree(socialResponse(key("Comment", Exchange.string(c, "CommentId")), ex.user)));
                there.add(copy);
            }
        }
        ex.ok(page(there, ex.data));
    }

    /**
     * {comment (SocialComment), pictures (Base64 each), pictureFormat}, sign AppId-SocialType-SocialCode
     * of the comment: the comment as kept, with its id, author, date and picture addresses.
     */
    private static void addComment(Exchange ex) {
        JsonObject comment = Exchange.object(ex.data, "comment").deepCopy();
        JsonArray pictures = new JsonArray();
        if (ex.data.has("pictures") && ex.data.get("pictures").isJsonArray()) {
            for (JsonElement picture : ex.data.getAsJsonArray("pictures")) {
                String url = picture.isJsonPrimitive() ? Images.upload(picture.getAsString(), ex.string("pictureFormat")) : null;
                if (url != null) {
                    JsonObject p = new JsonObject();
                    p.addProperty("PictureUrl", url);
                    pictures.add(p);
                }
            }
        }
        String text = Exchange.string(comment, "Comment");
        if (!ex.signed(Exchange.string(comment, "AppId"), Exchange.string(comment, "SocialType"), Exchange.string(comment, "SocialCode"))) {
            ex.badSign();
        } else if (ex.user == null) {
            ex.leave();
        } else if ((text == null || text.trim().isEmpty()) && pictures.size() == 0) {
            ex.fail(0, "评论内容不能为空");
        } else {
            String nick = Exchange.string(ex.user, "UserNick");
            comment.addProperty("CommentId", UUID.randomUUID().toString());
            comment.add("CreateUserId", ex.user.get("UserId"));
            comment.addProperty("CreateUserName", nick == null || nick.isEmpty() ? Exchange.string(ex.user, "Account") : nick);
            comment.add("CreateUserLogo", ex.user.get("UserLogo"));
            comment.add("CreateUserLogoIndex", ex.user.get("UserLogoIndex"));
            comment.add("CreateUserGender", ex.user.get("Gender"));
            comment.addProperty("CreateDate", Exchange.format(Climate.now()));
            comment.add("Pictures", pictures);
            comment.addProperty("AuditStatus", 1);
            COMMENTS.add(0, comment);
            ex.ok(comment);
        }
    }

    /** SocialLiked {SocialType, SocialCode}, sign AppId-SocialType-SocialCode: likedCount 1 for a new like, else 0. */
    private static void like(Exchange ex) {
        if (!ex.signed(ex.string("AppId"), ex.string("SocialType"), ex.string("SocialCode"))) {
            ex.badSign();
        } else if (ex.user == null) {
            ex.leave();
        } else {
            boolean added = LIKES.computeIfAbsent(key(ex.string("SocialType"), ex.string("SocialCode")), k -> ConcurrentHashMap.newKeySet())
                    .add(Exchange.string(ex.user, "UserId"));
            ex.ok(Map.of("likedCount", added ? 1 : 0, "isLiked", true));
        }
    }

    /** SocialShare {SharePlatform, SocialType, SocialCode}, sign AppId-SocialType-SocialCode: counted. */
    private static void share(Exchange ex) {
        if (!ex.signed(ex.string("AppId"), ex.string("SocialType"), ex.string("SocialCode"))) {
            ex.badSign();
        } else {
            SHARES.merge(key(ex.string("SocialType"), ex.string("SocialCode")), 1, Integer::sum);
            ex.ok(null);
        }
    }

    // ---- Messages and feedback ----

    /** {messageIds, isAllLook}, sign isAllLook-[first id-]: marks them read, answers the new counts. */
    private static void look(Exchange ex, List<JsonObject> list) {
        JsonArray ids = ex.data.has("messageIds") && ex.data.get("messageIds").isJsonArray() ? ex.data.getAsJsonArray("messageIds") : new JsonArray();
        boolean all = "true".equals(ex.string("isAllLook"));
        if (!ex.signedKey(all + "-" + (ids.size() == 0 ? "" : ids.get(0).getAsString() + "-") + Exchange.string(ex.request, "time"))) {
            ex.badSign();
            return;
        }
        for (JsonObject m : list) {
            String id = Exchange.string(m, m.has("MessageId") ? "MessageId" : "FeedbackId");
            for (JsonElement e : ids) if (e.isJsonPrimitive() && e.getAsString().equals(id)) m.addProperty("IsLooked", 1);
            if (all) m.addProperty("IsLooked", 1);
        }
        ex.ok(count(ex.deviceId()));
    }

    /**
     * The message list and the feedback list: {page, rows, time}, sign page-rows: a page of the device's messages, or of its
     * feedback and the replies, newest first.
     */
    private static void list(Exchange ex, List<JsonObject> list) {
        if (!ex.signed(ex.string("page"), ex.string("rows"))) ex.badSign();
        else ex.ok(page(list, ex.data));
    }

    /**
     * {feedback, pictureBytes (Base64), pictureFormat}, sign AppId-DeviceId of the feedback: the
     * feedback as kept; an unread reply follows it.
     */
    private static void addFeedback(Exchange ex) {
        JsonObject feedback = Exchange.object(ex.data, "feedback").deepCopy();
        String text = Exchange.string(feedback, "FeedbackContent"), picture = Images.upload(ex.string("pictureBytes"), ex.string("pictureFormat"));
        if (!ex.signed(Exchange.string(feedback, "AppId"), Exchange.string(feedback, "DeviceId"))) {
            ex.badSign();
        } else if ((text == null || text.trim().isEmpty()) && picture == null) {
            ex.fail(0, "反馈内容不能为空");
        } else {
            String now = Exchange.format(Climate.now());
            feedback.addProperty("FeedbackId", UUID.randomUUID().toString());
            feedback.addProperty("FeedbackType", "From");
            feedback.addProperty("FeedbackPicture", picture);
            feedback.addProperty("CreateDate", now);
            feedback.addProperty("IsLooked", 1);
            JsonObject reply = new JsonObject();
            reply.addProperty("FeedbackId", UUID.randomUUID().toString());
            reply.addProperty("FeedbackType", "To");
            reply.addProperty("FeedbackContent", "感谢您的反馈，我们会尽快处理。");
            reply.addProperty("CreateDate", now);
            reply.addProperty("IsLooked", 0);
            List<JsonObject> list = feedbacks(ex.deviceId());
            list.add(0, feedback);
            list.add(0, reply);
            ex.ok(feedback);
        }
    }

    // ---- Weather corrections ----

    /** WeatherCorrection {CityId, DistrictId, Day, Weather, WeatherType}, sign AppId-CityId-Day-WeatherType: one report per device and day. */
    private static void addCorrection(Exchange ex) {
        if (!ex.signed(ex.string("AppId"), ex.string("CityId"), ex.string("Day"), ex.string("WeatherType"))) {
            ex.badSign();
        } else if (ex.string("Weather") == null) {
            ex.fail(0, "请选择天气");
        } else {
            CORRECTIONS.computeIfAbsent(ex.number("DistrictId") + "|" + ex.string("Day"), k -> new ConcurrentHashMap<>())
                    .put(String.valueOf(ex.deviceId()), ex.string("Weather"));
            ex.ok(null);
        }
    }

    /** {districtId, day}, sign districtId-day: how many reported each weather. */
    private static void corrections(Exchange ex) {
        if (!ex.signed(ex.string("districtId"), ex.string("day"))) {
            ex.badSign();
            return;
        }
        Map<String, Integer> people = new LinkedHashMap<>();
        for (String weather : CORRECTIONS.getOrDefault(ex.number("districtId") + "|" + ex.string("day"), Map.of()).values()) {
            people.merge(weather, 1, Integer::sum);
        }
        List<Object> list = new ArrayList<>();
        people.forEach((weather, count) -> list.add(Map.of("weather", weather, "people", count)));
        ex.ok(list);
    }
}
