// Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message as JSON: {"display_type": "notification" | "custom", "body": {"after_open":
 * "go_app" | "go_url" | "go_activity" | "go_custom", "url", "activity", "custom"}, "extra":
 * {key: value}}.
 */
public class UMessage {
    public String display_type;
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        display_type = json.getString("display_type");
        JSONObject body = json.optJSONObject("body");
        if (body == null)
            body = new JSONObject();
        after_open = body.optString("after_open");
        url = body.optString("url");
        activity = body.optString("activity");
        custom = body.optString("custom");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = extraJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }

    /** The message as it was received. */
    public JSONObject getRaw() {
        return raw;
    }
}
