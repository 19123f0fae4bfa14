// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), written from the app's calls.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

/**
 * Reads Douyin's answer back from the intent that opened the app's callback page: the extras
 * below, type Authorization.TYPE for a sign-in answer.
 */
public class DouYinOpenApi {
    public static final String EXTRA_TYPE = "douyin.type";
    public static final String EXTRA_ERROR_CODE = "douyin.errorCode";
    public static final String EXTRA_ERROR_MSG = "douyin.errorMsg";
    public static final String EXTRA_AUTH_CODE = "douyin.authCode";

    private final Activity activity;

    DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * No Douyin app here: the sign-in is granted at once and answered to the app's callback page
     * (douyinapi.DouYinEntryActivity) with a fresh auth code.
     */
    public boolean authorize(Authorization.Request request) {
        Intent intent = new Intent();
        intent.setClassName(activity, activity.getPackageName() + ".douyinapi.DouYinEntryActivity");
        intent.putExtra(EXTRA_TYPE, Authorization.TYPE);
        intent.putExtra(EXTRA_AUTH_CODE, "douyin-" + UUID.randomUUID());
        activity.startActivity(intent);
        return true;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != Authorization.TYPE) {
            handler.onErrorIntent(intent);
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        response.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
        response.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
        handler.onResp(response);
        return true;
    }
}
