/*
 * Routes all JSON conversion through one Gson configured with DATE_FORMAT, so dates that toJson
 * writes are read back by fromJson in the same pattern.
 */
package com.fenvatix.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * Json 转换，日期统一为 yyyy-MM-dd HH:mm:ss。解析失败时返回 null，不抛出异常。
 */
public class JsonManager {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    public static String toJson(Object object) {
        // Unlike the readers, writing is not guarded, so a Gson error propagates to the caller.
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Keeps generic types: new TypeToken<List<Alarm>>(){} yields Alarm objects rather than maps.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * 解析为 JsonObject，不是对象时返回 null
     */
    public static JsonObject fromJson(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            // A JSON array or primitive parses without error but still gives null here.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
