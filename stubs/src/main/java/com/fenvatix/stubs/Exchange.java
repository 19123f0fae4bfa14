// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the local services and its answer. The app's backend requests are a JSON
 * {@code DataRequest} (envelope with userId, userType, token, version, deviceId, appId, time, sign and a
 * {@code data} object); its answers the envelope {@code {status, message, token, userId, userType, result,
 * dataVersion}} with status 1 for success, 2 for "log in again", 4 for "expired".
 */
final class Exchange {

    /** The app's JSON date format (JsonManager). */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final HttpExchange http;
    final String host;
    final String path;
    final Map<String, String> query = new HashMap<>();
    final byte[] body;
    /** The request envelope, or an empty object. */
    final JsonObject request;
    /** The envelope's data object, or an empty object. */
    final JsonObject data;
    /** The user the answer's envelope names: the signed-in user of the request unless a handler sets another. */
    JsonObject user;

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        String hostHeader = http.getRequestHeaders().getFirst("Host");
        host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
        path = http.getRequestURI().getPath();
        String rawQuery = http.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        body = http.getRequestBody().readAllBytes();
        JsonObject parsed = null;
        String type = http.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.contains("json"))) {
            try {
                parsed = JsonParser.parseString(text()).getAsJsonObject();
            } catch (RuntimeException notJson) {
                // answered as a request without envelope
            }
        }
        request = parsed == null ? new JsonObject() : parsed;
        data = object(request, "data");
        user = AccountHandlers.user(string(request, "userId"), string(request, "token"));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    String header(String name) {
        String value = http.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    String query(String name, String otherwise) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? otherwise : value;
    }

    /** A member as the app's Java code prints it: null (or absent) as "null", numbers as written. */
    static String string(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() ? null : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** A member that is an object, or an empty object. */
    static JsonObject object(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    String string(String name) {
        return string(data, name);
    }

    static long number(JsonObject object, String name) {
        try {
            return (long) Double.parseDouble(string(object, name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    long number(String name) {
        return number(data, name);
    }

    double decimal(String name) {
        try {
            return Double.parseDouble(string(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    String deviceId() {
        return string(request, "deviceId");
    }

    int version() {
        try {
            return Integer.parseInt(string(request, "version"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Checks the request's sign: the app sends {@code AdvancedEncryption.encrypt(key)}, the lowercase hex
     * SHA-256 of the key, where the key is the parts joined by "-", then "-" and the envelope's time
     * (each data class's getSignKey). A part that is null prints "null", as in Java.
     */
    boolean signed(Object... parts) {
        StringBuilder key = new StringBuilder();
        for (Object part : parts) key.append(part).append('-');
        return signedKey(key.append(string(request, "time")).toString());
    }

    boolean signedKey(String key) {
        return sha256(key).equals(string(request, "sign"));
    }

    static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The status the app shows as a failure when a sign does not match. */
    void badSign() {
        fail(0, "签名校验失败");
    }

    /** Answers status 2, after which the app asks the user to log in again. */
    void leave() {
        fail(2, "登录已失效，请重新登录");
    }

    void ok(Object result) {
        reply(1, "成功", result, null);
    }

    void ok(Object result, int dataVersion) {
        reply(1, "成功", result, dataVersion);
    }

    void fail(int status, String message) {
        reply(status, message, null, null);
    }

    void reply(int status, String message, Object result, Integer dataVersion) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("message", message);
        if (user != null) {
            envelope.put("token", string(user, "AppToken"));
            envelope.put("userId", string(user, "UserId"));
            envelope.put("userType", string(user, "UserType"));
        }
        envelope.put("result", result);
        envelope.put("dataVersion", dataVersion);
        json(envelope);
    }

    void json(Object answer) {
        send(200, "application/json; charset=utf-8", LocalServices.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    void send(int code, String contentType, byte[] bytes) {
        try {
            http.getResponseHeaders().set("Content-Type", contentType);
            http.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(bytes);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String format(LocalDateTime time) {
        return time == null ? null : time.format(DATE_TIME);
    }

    static LocalDateTime parse(String time) {
        try {
            return time == null ? null : LocalDateTime.parse(time, DATE_TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
