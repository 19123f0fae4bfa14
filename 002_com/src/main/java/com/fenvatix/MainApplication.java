/*
 * The static helpers reach the app through the application field, so they work only after onCreate
 * has run. onCreate also counts started activities for isForeground, pre-initialises UMeng, and
 * runs the server load and initConceal at once unless the privacy prompt is still pending. The ad
 * SDKs start lazily, on the first call to initAd or addOnCsjAdInitListener, and callers wait in
 * two listener lists. Each list is emptied by copying and clearing it before the callbacks run.
 * finishAdInit is reached by whichever comes first: the timeout, the CSJ start result or a throw.
 * The isAdInit flag turns every later arrival into a no-op.
 */
package com.fenvatix;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.config.NetworkMonitor;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.BaiDuAd;
import com.fenvatix.model.ad.api.ChuanShanJiaAd;
import com.fenvatix.model.ad.api.GuangDianTongAd;
import com.fenvatix.model.ad.api.HonorAd;
import com.fenvatix.model.ad.api.HuaWeiAd;
import com.fenvatix.model.ad.api.KuaiShouAd;
import com.fenvatix.model.ad.api.SigmobAd;
import com.fenvatix.push.MessageNotificationClickHandler;
import com.fenvatix.push.MessageNotificationHandler;
import com.fenvatix.refresh.BallBeatFooter;
import com.fenvatix.validation.Validation;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.init.HnAdConfig;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.RequestOptions;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.meltezo.adv2.sdkinit.BaiduSdkInit;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局上下文，启动时恢复主题、网络监听和城市数据；已同意隐私政策时刷新服务器配置并初始化 SDK。
 * WorkManager 按需初始化（本类提供其配置）。
 */
public class MainApplication extends Application implements Configuration.Provider {
    /**
     * The same key is passed to preInit here and to init in initConceal.
     */
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * Set in onCreate; every static method dereferences it.
     */
    private static MainApplication application;

    /**
     * The timeout and the TTAdSdk callbacks run on this main-looper handler, so the flags and
     * listener lists are changed only on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Makes initConceal run its body once.
     */
    private boolean isConcealInit = false;
    /**
     * Set as soon as the SDKs start, while isAdInit stays false until finishAdInit releases the
     * waiting listeners; the two flags keep starting separate from releasing.
     */
    private boolean isAdSdkStarted = false;
    private boolean isAdInit = false;
    private final List<OnActionListener> onAdInitListeners = new ArrayList<>();
    private final List<OnActionListener> onCsjAdInitListeners = new ArrayList<>();
    /**
     * Incremented on start and decremented on stop. When activity A opens B, B starts before A
     * stops, so the count goes 1, 2, 1 and never reaches zero in between.
     */
    private int startedActivityCount = 0;

    static {
        // 下拉刷新：未单独设置头尾的列表都用谷歌小圆圈和跳动小球
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new BallBeatFooter(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;

        // Reads the value setThemeMode saves; until one is saved, the mode follows the system.
        AppCompatDelegate.setDefaultNightMode(ConfigManager.getSharedPreferences().getInt("ThemeMode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });

        // Umeng allows preInit before the user has agreed; init follows in initConceal.
        UMConfigure.preInit(this, UMENG_APP_KEY, OperatorInfo.getAppStore());
        NetworkMonitor.getInstance().startMonitoring();
        WeatherManager.getInstance().init();

        // On the first start SplashActivity does this once the privacy policy is accepted.
        if (!ConfigManager.getShowConceal()) {
            // The argument is true only when a non-blank constant device id is already stored.
            OperatorInfo.getInstance().loadWebData(!Validation.isBlank(OperatorInfo.getConstantDeviceId()));
            initConceal();
        }
    }

    /**
     * WorkManager initialises itself on first use with this configuration.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static Application getApplication() {
        return application;
    }

    public static String getResString(int resId) {
        return application.getString(resId);
    }

    public static int getResColor(int resId) {
        return application.getColor(resId);
    }

    public static ContentResolver getContent() {
        return application.getContentResolver();
    }

    public static Object getService(String name) {
        return application.getSystemService(name);
    }

    /**
     * An activity of the app is started (visible).
     */
    public static boolean isForeground() {
        // Reads the counter kept by the lifecycle callbacks registered in onCreate.
        return application.startedActivityCount > 0;
    }

    /**
     * 设置并保存主题模式（AppCompatDelegate.MODE_NIGHT_*），下次启动时恢复
     */
    public static void setThemeMode(int mode) {
        // apply writes the preference in the background, while the mode takes effect immediately
        // through AppCompatDelegate.
        ConfigManager.getSharedPreferencesEditor().putInt("ThemeMode", mode).apply();
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    /**
     * 同意隐私政策后初始化统计与推送，只执行一次。推送关闭时不处理通知点击。
     */
    public static void initConceal() {
        if (application.isConcealInit) {
            return;
        }
        application.isConcealInit = true;
        UMConfigure.submitPolicyGrantResult(application, true);
        UMConfigure.init(application, UMENG_APP_KEY, OperatorInfo.getAppStore(), UMConfigure.DEVICE_TYPE_PHONE, "");
        if (ConfigManager.getPush()) {
            PushAgent.getInstance(application).setNotificationClickHandler(new MessageNotificationClickHandler());
            PushAgent.getInstance(application).setMessageHandler(new MessageNotificationHandler());
        }
    }

    /**
     * 初始化广告 SDK。监听在初始化完成或超时（AdBiddingApi.AdSdkInitTimeout）后一定回调一次；
     * 已完成时立即回调。
     */
    public static void initAd(OnActionListener onAdInitListener) {
        // Once isAdInit is set, the listener runs synchronously and is never stored.
        if (application.isAdInit) {
            onAdInitListener.onAction();
            return;
        }
        // The contains check stops a listener passed twice before completion from being called
        // twice.
        if (!application.onAdInitListeners.contains(onAdInitListener)) {
            application.onAdInitListeners.add(onAdInitListener);
        }
        // After the first call startAdSdk returns at once, so later calls only add listeners.
        startAdSdk();
    }

    /**
     * Starts the SDKs once, each with the app's id and the settings' personalise switch as read now;
     * the timeout ends the wait for initAd's listeners even if an SDK never answers.
     */
    private static void startAdSdk() {
        if (application.isAdSdkStarted) {
            return;
        }
        application.isAdSdkStarted = true;
        // The timeout in milliseconds is read from AdBiddingApi when the SDKs start; a later
        // change to it has no effect on this run.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAdInit();
            }
        }, OperatorInfo.getInstance().getAdBiddingApi().AdSdkInitTimeout);
        // 个性化广告开关在各 SDK 启动前设置
        boolean personalize = ConfigManager.getPersonalize();
        // A throw from any call in this block skips the calls after it, but the catch lets the
        // TTAdSdk start below run anyway.
        try {
            BaiduSdkInit.initBaidu(application, BaiDuAd.APPID);
            MobadsPermissionSettings.setLimitPersonalAds(!personalize);
            // The same switch in another form: 0 when personalisation is on and 1 when it is off.
            // HwAds below uses the same mapping.
            GlobalSetting.setPersonalizedState(personalize ? 0 : 1);
            GDTAdSdk.init(application, GuangDianTongAd.APPID);
            WindAds.sharedAds().setPersonalizedAdvertisingOn(personalize);
            WindAds.sharedAds().startWithOptions(application, new WindAdOptions(SigmobAd.APPID, SigmobAd.APPKEY));
            HwAds.setRequestOptions(new RequestOptions.Builder().setNonPersonalizedAd(personalize ? 0 : 1).build());
            HwAds.init(application, HuaWeiAd.APPID);
            HnAds.get().init(application, new HnAdConfig.Builder().setAppId(HonorAd.APPID).setAppKey(HonorAd.APPKEY).build());
            KsAdSDK.setPersonalRecommend(personalize);
            KsAdSDK.init(application, new SdkConfig.Builder().appId(KuaiShouAd.APPID).build());
        } catch (Throwable ignored) {
        }
        try {
            // Here the value is 1 when personalisation is on and 0 when off, the reverse of
            // GlobalSetting and HwAds.
            TTAdSdk.init(application, new TTAdConfig.Builder().appId(ChuanShanJiaAd.APPID).appName(getResString(R.string.app_name))
                    .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (personalize ? 1 : 0) + "\"}]").build());
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The CSJ listeners run before finishAdInit releases the initAd
                            // listeners. Copying before clearing lets a callback add or remove
                            // listeners without changing the list being looped over.
                            List<OnActionListener> listeners = new ArrayList<>(application.onCsjAdInitListeners);
                            application.onCsjAdInitListeners.clear();
                            for (OnActionListener listener : listeners) {
                                listener.onAction();
                            }
                            finishAdInit();
                        }
                    });
                }

                @Override
                public void fail(int code, String message) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure only initAd's listeners are released; the CSJ list keeps
                            // its entries.
                            finishAdInit();
                        }
                    });
                }
            });
        } catch (Throwable ignored) {
            // A throw from init or start releases the listeners at once instead of waiting for the
            // timeout.
            finishAdInit();
        }
    }

    private static void finishAdInit() {
        // Makes the later of the timeout and the SDK result do nothing.
        if (application.isAdInit) {
            return;
        }
        application.isAdInit = true;
        // Copying and clearing first means a listener that calls initAd again is run at once
        // through the isAdInit branch rather than stored.
        List<OnActionListener> listeners = new ArrayList<>(application.onAdInitListeners);
        application.onAdInitListeners.clear();
        for (OnActionListener listener : listeners) {
            listener.onAction();
        }
    }

    public static void removeOnAdInitListener(OnActionListener onAdInitListener) {
        // After finishAdInit the list is already empty, so removing then has no effect.
        application.onAdInitListeners.remove(onAdInitListener);
    }

    /**
     * 穿山甲 SDK 就绪时回调一次（TTAdSdk.isSdkReady() 为 true 后不再回调）。短视频与短剧依赖它，
     * 所以不展示广告时也会启动 SDK。
     */
    public static void addOnCsjAdInitListener(OnActionListener onCsjAdInitListener) {
        // Duplicate registrations are ignored, as in initAd.
        if (!application.onCsjAdInitListeners.contains(onCsjAdInitListener)) {
            application.onCsjAdInitListeners.add(onCsjAdInitListener);
        }
        startAdSdk();
    }

    public static void removeOnCsjAdInitListener(OnActionListener onCsjAdInitListener) {
        application.onCsjAdInitListeners.remove(onCsjAdInitListener);
    }
}
