/*
 * Initializes the Sigmob WindAds singleton with an app id and key, attaching a controller that
 * supplies device identifiers. The options and controller are set up before init, and start is
 * called right after init in the same block. Both listeners have empty bodies, so the outcome is
 * not observed. The version is then logged, and any exception is caught and logged rather than
 * thrown.
 */
package com.meltezo.adv2.sdkinit;

import android.app.Application;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.helper.ALog;
import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;

/**
 * description: Sigmob sdk 初始化
 */
public class SegmobInit {

    /**
     * Sigmob sdk 初始化
     *
     * @param app         上下文
     * @param sdkAppId    app_id
     * @param sdkAppKey   app_key
     */
    public static void initSeg(Application app, String sdkAppId, String sdkAppKey) {
        try {
            WindAds windAds = WindAds.sharedAds();
            WindAdOptions windAdOptions = new WindAdOptions(sdkAppId, sdkAppKey);

            //自定义控制策略
            windAdOptions.setCustomController(new WindCustomController() {
                // Reports that OAID may not be used; getDevOaid still returns the value held in
                // the AdSdkV2 user property.
                @Override
                public boolean isCanUseOaid() {
                    // 是否允许使用OAID
                    return false;
                }
                @Override
                public String getDevOaid() {
                    // getDevOaid 获取MSA/OAID
                    return AdSdkV2.instance().getUserProperty().getOaid();
                }
                // Android ID use is allowed, and getAndroidId reads it from the AdSdkV2 user
                // property on each call.
                @Override
                public boolean isCanUseAndroidId() {
                    // 是否允许使用AndroidId
                    return true;
                }
                @Override
                public String getAndroidId() {
                    // getAndroidId 获取AndroidId
                    return AdSdkV2.instance().getUserProperty().getAndroidId();
                }
            });

            //初始化接口
            windAds.init(app, windAdOptions, new OnInitializationListener() {
                @Override
                public void onInitializationSuccess() {
                }
                @Override
                public void onInitializationFail(String errorCode) {
                }
            });

            //启动接口
            windAds.start(new OnStartListener() {
                @Override
                public void onStartSuccess() {
                }
                @Override
                public void onStartFail(String errorCode) {
                }
            });
            // The version is read statically and logged whether or not init or start later
            // succeed.
            ALog.d(sdkAppId + " sigmob sdk version: " + WindAds.getVersion());
        } catch (Exception e) {
            ALog.d("adSdk sigmob init error ", e.getMessage());
        }
    }
}
