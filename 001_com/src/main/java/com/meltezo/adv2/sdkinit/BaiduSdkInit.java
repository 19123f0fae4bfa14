/*
 * Configures and starts the Baidu ads SDK with the given app id, then sets its device-info,
 * location and storage permission switches from a constant. The builder receives the app id,
 * download dialog parameters, a debug flag when logging is enabled, and a listener that only logs,
 * then build(app).init() runs. Exceptions are caught and logged instead of being thrown to the
 * caller.
 */
package com.meltezo.adv2.sdkinit;

import android.app.Application;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.meltezo.adv2.helper.ALog;

/**
 * description: 百度sdk初始化
 */
public class BaiduSdkInit {
    /**
     * 是否同意 百度 权限
     */
    private static final boolean BAIDU_PERMIS = true;

    /**
     * 百度sdk 初始化
     *
     * @param app         上下文
     * @param sdkAppId    app_id
     */
    public static void initBaidu(Application app, String sdkAppId) {
        try {

            // The dialog type and its animation style are both set to 0.
            BDAdConfig.Builder configBuild = new BDAdConfig.Builder()
                    .setAppsid(sdkAppId)
                    .setDialogParams(new BDDialogParams.Builder()//设置applist弹窗内容自定义
                            .setDlDialogType(0)
                            .setDlDialogAnimStyle(0)
                            .build());

            if (ALog.enableDebug) {
                configBuild.setDebug(false);//是否开启debug模式
            }

            // Success and failure are only logged; nothing is reported back to the caller of
            // initBaidu.
            configBuild.setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                @Override
                public void success() {
                    ALog.d("百度SDK初始化成功，版本号：" + AdSettings.getSDKVersion());
                }

                @Override
                public void fail() {
                    ALog.d("百度SDK初始化失败");
                }
            });

            configBuild.build(app)//全局Application context
                    .init();//百度mssp初始化方法

            // These switches are set after init is called, and all three take BAIDU_PERMIS, which
            // is true.
            MobadsPermissionSettings.setPermissionDeviceInfo(BAIDU_PERMIS);
            MobadsPermissionSettings.setPermissionLocation(BAIDU_PERMIS);
            MobadsPermissionSettings.setPermissionStorage(BAIDU_PERMIS);

            ALog.d(sdkAppId + " baidu sdk version: " + AdSettings.getSDKVersion());
        } catch (Exception e) {
            ALog.d("adSdk baidu init error ", e.getMessage());
        }
    }
}
