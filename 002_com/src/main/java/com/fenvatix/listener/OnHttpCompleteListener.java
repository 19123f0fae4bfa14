package com.fenvatix.listener;

import com.fenvatix.task.response.DataResponse;

import java.util.Map;

import okhttp3.Cookie;

/**
 * HTTP完毕监听
 */
public abstract class OnHttpCompleteListener {

    /**
     * HTTP完毕
     *
     * @param isForeground false once the task was stopped
     * @param result HTTP结果
     */
    public abstract void onComplete(boolean isForeground, DataResponse<String> result, Map<String, Cookie> cookies);

}
