/*
 * Marks the listed messages, or all, as read.
 */
package com.fenvatix.http.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息查看的接口请求参数
 */

public class MessageLookRequest implements BaseData {

    public List<String> messageIds = new ArrayList<>();

    public boolean isAllLook;

    @Override
    public String getSignKey(long time) {
        // Only the first id is signed: false, [m1], time 7 gives false-m1-7; an empty list gives
        // false-7.
        return isAllLook + "-" + (messageIds.isEmpty() ? "" : messageIds.get(0) + "-") + time;
    }
}
