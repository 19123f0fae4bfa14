/*
 * Receives the Douyin authorization result on a callback-only screen. onCreate hands the launch
 * intent to the Douyin SDK with this activity as the handler, so the SDK answers through onResp or
 * onErrorIntent. Either outcome is reported to OperatorInfo, and the screen then closes.
 */
package com.fenvatix.douyinapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.model.OperatorInfo;

/**
 * 抖音授权回调页，仅用做回调页
 */
public class DouYinEntryActivity extends AppCompatActivity implements IApiEventHandler {

    /**
     * Obtained once when the activity is created; every authorization outcome, success or failure,
     * is reported to this instance.
     */
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DouYinOpenApiFactory.create(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses of type 2 are cast to Authorization.Response and handled, and the
        // activity finishes only in this branch.
        if (resp.getType() == 2) {
            Authorization.Response response = (Authorization.Response) resp;
            if (resp.isSuccess()) {
                operatorInfo.OAuthSuccess(response.authCode);
            }
            else {
                operatorInfo.OAuthFailed(resp.errorMsg);
            }
            finish();
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        operatorInfo.OAuthFailed(MainApplication.getResString(R.string.server_error));
        finish();
    }
}
