/*
 * Describes one typed extra that a message adds to its launch Intent; fillIntent converts
 * ParamValue by ValueType and stores it under ParamKey.
 */
package com.fenvatix.model.message;

import android.content.Intent;

import com.fenvatix.json.JsonManager;
import com.fenvatix.model.social.SocialComment;

import java.io.Serializable;

/**
 * 消息参数
 */
public class MessageParam {
    /**
     * 参数键
     */
    public String ParamKey;
    /**
     * 参数值
     */
    public String ParamValue;
    /**
     * 参数类型
     */
    public String ValueType;

    /**
     * An unknown or null ValueType stores the raw string. A malformed number throws
     * NumberFormatException, which MessageInfo.click catches. Bool never throws: any text other
     * than true, ignoring case, gives false.
     */
    public void fillIntent(Intent intent) {
        if ("Int".equals(ValueType)) {
            intent.putExtra(ParamKey, Integer.parseInt(ParamValue));
        } else if ("Double".equals(ValueType)) {
            intent.putExtra(ParamKey, Double.parseDouble(ParamValue));
        } else if ("Bool".equals(ValueType)) {
            intent.putExtra(ParamKey, Boolean.parseBoolean(ParamValue));
        } else if ("Comment".equals(ValueType)) {
            intent.putExtra(ParamKey, (Serializable) JsonManager.fromJson(ParamValue, SocialComment.class));
        } else {
            intent.putExtra(ParamKey, ParamValue);
        }
    }
}
