/*
 * Receives WeChat payment results through the WeChat open SDK and closes itself after each one.
 * onCreate and onNewIntent hand the incoming intent to the SDK, which calls onReq or onResp on
 * this activity. onResp parses the order data carried back in extData. For a successful VIP
 * payment it stores the order id and asks OperatorInfo to refresh the VIP status, then shows a
 * toast. A failed payment shows the SDK's error text or a fallback string.
 */
package com.fenvatix.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.json.JsonManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ToastDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页，仅用做回调页。支付结果只让服务器核实订单，VIP以服务器返回为准
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false result means the intent held nothing for the SDK, so no callback would come to
        // finish the activity.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID").handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this instance is reused for a new result.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID").handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayData payData = JsonManager.fromJson(((PayResp) resp).extData, PayData.class);
            // A response with unparsable data, another type or a blank order id is ignored, except
            // that the activity still finishes.
            if (payData != null && PayDataType.Vip.name().equals(payData.type) && !Validation.isBlank(payData.orderId)) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // The order is checked with the server, at once and again at the next start
                    ConfigManager.setWxOrderId(payData.orderId);
                    operatorInfo.refreshWxVip(true, payData.orderId);
                    ToastDialog.show(R.string.pay_success, Toast.LENGTH_SHORT);
                } else {
                    ToastDialog.show(Validation.isBlank(resp.errStr) ? MainApplication.getResString(R.string.pay_error) : resp.errStr, Toast.LENGTH_SHORT);
                }
            }
        }
        // Every request and response ends the activity, since it has no screen of its own to keep
        // open.
        finish();
    }
}
