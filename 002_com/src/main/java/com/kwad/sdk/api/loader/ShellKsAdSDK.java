/*
 * Stands in for the full SDK implementation until one is attached with setRealSdk. Most IKsAdSDK
 * calls read the current delegate once and forward to it when it is present. Before that, getters
 * fall back to cached setter values, the SdkConfig and Context captured by init, the KsLiteApi
 * from KsLiteApiManager, or fixed defaults; calls with no fallback are dropped. Six setters record
 * their value in fields as well as forwarding it, so forwardCachedStateTo can replay those values
 * onto a newly loaded implementation. init never reaches the delegate and only feeds the crash
 * helper and the lite API.
 */
package com.kwad.sdk.api.loader;

import android.content.Context;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsLoadManagerDefault;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.core.IKsAdSDK;
import com.kwad.sdk.api.proxy.IComponentProxy;

import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 壳对象；
 * 真正的实现在 {@link #setRealSdk(IKsAdSDK)} 装入后再生效。
 * 装入前的 setter 会缓存状态，可通过 {@link #forwardCachedStateTo(IKsAdSDK)} 回放。
 */
public class ShellKsAdSDK implements IKsAdSDK {

    private static final String TAG = "ShellKsAdSDK";

    private boolean mIsExternal = false;
    private long mLaunchTime;
    private long mInitStartTime;
    private String mAppTag;
    private String mApiVersion;
    private int mApiVersionCode;
    private Context mContext;
    private SdkConfig mConfig;

    /**
     * Volatile so that a delegate set on one thread is seen by calls made on other threads. Each
     * method copies it into a local once, so a concurrent setRealSdk cannot change the reference
     * between the null check and the call.
     */
    private volatile IKsAdSDK mRealSdk;

    /**
     * Only switches where later calls go; values given to the caching setters earlier reach the
     * new delegate only through a separate call to forwardCachedStateTo.
     */
    public void setRealSdk(IKsAdSDK real) {
        this.mRealSdk = real;
    }

    private IKsAdSDK real() {
        return mRealSdk;
    }

    /**
     * May yield null, so every caller checks the result before using it.
     */
    private KsLiteApi liteApi() {
        return KsLiteApiManager.getApi();
    }

    @Override
    public int getSDKType() {
        // Constant, and answered by the shell itself even when a delegate is attached.
        return 1;
    }

    @Override
    public String getSDKVersion() {
        IKsAdSDK r = real();
        // Without a delegate the version is the fixed "1.0.0", and getSDKVersionCode returns 100;
        // neither comes from any cached field.
        return r != null ? r.getSDKVersion() : "1.0.0";
    }

    @Override
    public int getSDKVersionCode() {
        IKsAdSDK r = real();
        return r != null ? r.getSDKVersionCode() : 100;
    }

    @Override
    public String getApiVersion() {
        IKsAdSDK r = real();
        return r != null ? r.getApiVersion() : mApiVersion;
    }

    @Override
    public int getApiVersionCode() {
        IKsAdSDK r = real();
        return r != null ? r.getApiVersionCode() : mApiVersionCode;
    }

    @Override
    public void setApiVersion(String apiVersion) {
        // The value is cached even when a delegate exists, so a later forwardCachedStateTo to a
        // replacement delegate still carries it; the same cache-then-forward order holds for the
        // next five setters.
        this.mApiVersion = apiVersion;
        IKsAdSDK r = real();
        if (r != null) {
            r.setApiVersion(apiVersion);
        }
    }

    @Override
    public void setApiVersionCode(int apiVersionCode) {
        this.mApiVersionCode = apiVersionCode;
        IKsAdSDK r = real();
        if (r != null) {
            r.setApiVersionCode(apiVersionCode);
        }
    }

    @Override
    public void setIsExternal(boolean isExternal) {
        this.mIsExternal = isExternal;
        IKsAdSDK r = real();
        if (r != null) {
            r.setIsExternal(isExternal);
        }
    }

    @Override
    public void setLaunchTime(long launchTime) {
        this.mLaunchTime = launchTime;
        IKsAdSDK r = real();
        if (r != null) {
            r.setLaunchTime(launchTime);
        }
    }

    @Override
    public void setInitStartTime(long initStartTime) {
        this.mInitStartTime = initStartTime;
        IKsAdSDK r = real();
        if (r != null) {
            r.setInitStartTime(initStartTime);
        }
    }

    @Override
    public void setAppTag(String appTag) {
        this.mAppTag = appTag;
        IKsAdSDK r = real();
        if (r != null) {
            r.setAppTag(appTag);
        }
    }

    @Override
    public String getAppId() {
        IKsAdSDK r = real();
        if (r != null) {
            return r.getAppId();
        }
        // mConfig is set only by init, so before init this returns an empty string rather than
        // null; getAppName behaves the same way.
        return mConfig != null ? mConfig.appId : "";
    }

    @Override
    public String getAppName() {
        IKsAdSDK r = real();
        if (r != null) {
            return r.getAppName();
        }
        return mConfig != null ? mConfig.appName : "";
    }

    @Override
    public Context getContext() {
        IKsAdSDK r = real();
        if (r != null) {
            return r.getContext();
        }
        // Null until init runs with a non-null context.
        return mContext;
    }

    @Override
    public KsLoadManager getAdManager() {
        IKsAdSDK r = real();
        if (r != null) {
            return r.getAdManager();
        }
        // A new KsLoadManagerDefault is built on every call, so a caller that keeps it goes on
        // using the default even after a delegate is attached.
        return new KsLoadManagerDefault();
    }

    @Override
    public String getRM(String key) {
        IKsAdSDK r = real();
        if (r != null) {
            return r.getRM(key);
        }
        KsLiteApi l = liteApi();
        // Fallback chain is delegate, then lite API, then the key itself unchanged; for example,
        // getRM("x") with neither present returns "x". getRD follows the same chain.
        return l != null ? l.getRM(key) : key;
    }

    @Override
    public String getRD(String key) {
        IKsAdSDK r = real();
        if (r != null) {
            return r.getRD(key);
        }
        KsLiteApi l = liteApi();
        return l != null ? l.getRD(key) : key;
    }

    @Override
    public void addHp(Map<String, String> map) {
        IKsAdSDK r = real();
        if (r != null) {
            r.addHp(map);
            return;
        }
        KsLiteApi l = liteApi();
        if (l != null) {
            // With neither a delegate nor a lite API, the map is ignored; sR below drops its
            // arguments the same way.
            l.addHp(map);
        }
    }

    @Override
    public void sR(String key, Map<String, String> value, String id) {
        IKsAdSDK r = real();
        if (r != null) {
            r.sR(key, value, id);
            return;
        }
        KsLiteApi l = liteApi();
        if (l != null) {
            l.sR(key, value, id);
        }
    }

    @Override
    public JSONObject getAppInfo() {
        IKsAdSDK r = real();
        if (r != null) {
            return r.getAppInfo();
        }
        KsLiteApi l = liteApi();
        // Last resort is a fresh empty JSONObject per call, never null; the device and network
        // info getters follow the same pattern.
        return l != null ? l.getAppInfo() : new JSONObject();
    }

    @Override
    public JSONObject getDeviceInfo() {
        IKsAdSDK r = real();
        if (r != null) {
            return r.getDeviceInfo();
        }
        KsLiteApi l = liteApi();
        return l != null ? l.getDeviceInfo() : new JSONObject();
    }

    @Override
    public JSONObject getNetworkInfo() {
        IKsAdSDK r = real();
        if (r != null) {
            return r.getNetworkInfo();
        }
        KsLiteApi l = liteApi();
        return l != null ? l.getNetworkInfo() : new JSONObject();
    }

    @Override
    public String getDid() {
        IKsAdSDK r = real();
        // No lite API fallback here, so callers get null until a delegate is attached.
        return r != null ? r.getDid() : null;
    }

    @Override
    public void re(Object reportErrorBean) {
        IKsAdSDK r = real();
        if (r != null) {
            r.re(reportErrorBean);
            return;
        }
        // Without a delegate, only Throwable beans reach the crash helper as caught reports; other
        // bean types are discarded.
        if (reportErrorBean instanceof Throwable) {
            ShellCrashLiteHelper.reportCaught((Throwable) reportErrorBean);
        }
    }

    @Override
    public Object dM(String methodName, Object... extraParams) {
        IKsAdSDK r = real();
        if (r != null) {
            return r.dM(methodName, extraParams);
        }

        if ("reportDynamicUpdate".equals(methodName) && extraParams != null && extraParams.length > 0) {
            boolean updateResult = extraParams[0] instanceof JSONObject;
        }
        // Without a delegate this returns null whatever methodName is.
        return null;
    }

    @Override
    public void init(Context context, SdkConfig sdkConfig) {
        // Stores the application-wide Context rather than the one passed in; a null argument
        // leaves mContext null, which also skips the lite API init below.
        this.mContext = context != null ? context.getApplicationContext() : null;
        this.mConfig = sdkConfig;
        // The config is attached and the stage is recorded before the lite API starts, so anything
        // the lite API reports during onInit follows the stage marker.
        ShellCrashLiteHelper.attachSdkConfig(sdkConfig);
        ShellCrashLiteHelper.onStage("SHELL_SDK_INIT", "shell sdk init");

        // 壳态下通知 lite api 初始化；init 不转发给真实 SDK
        KsLiteApi l = liteApi();
        if (l != null && mContext != null) {
            l.onInit(mContext);
        }
    }

    @Override
    public void start() {
        IKsAdSDK r = real();
        if (r != null) {
            r.start();
        }
    }

    @Override
    public boolean isDebugLogEnable() {
        IKsAdSDK r = real();
        // Reports false until a delegate is attached.
        return r != null && r.isDebugLogEnable();
    }

    @Override
    public void unInit() {
        IKsAdSDK r = real();
        if (r != null) {
            r.unInit();
        }
    }

    @Override
    public void deleteCache() {
        IKsAdSDK r = real();
        if (r != null) {
            r.deleteCache();
        }
    }

    @Override
    public <T extends IComponentProxy> T newComponentProxy(Class<?> clazz, Object hostContext) {
        IKsAdSDK r = real();
        if (r != null) {
            return r.newComponentProxy(clazz, hostContext);
        }
        // 壳态：统一返回 null
        return null;
    }

    @Override
    public <T> T newInstance(Class<T> itemClazz) {
        IKsAdSDK r = real();
        return r != null ? r.newInstance(itemClazz) : null;
    }

    @Override
    @Deprecated
    public void reportBatchEvent(int batchEventType, Map<String, Object> param) {
        IKsAdSDK r = real();
        if (r != null) {
            r.reportBatchEvent(batchEventType, param);
        }
    }

    /**
     * This setter and the remaining ones below are not cached, so values set before a delegate
     * exists are lost and are not replayed by forwardCachedStateTo.
     */
    @Override
    public void setThemeMode(int themeMode) {
        IKsAdSDK r = real();
        if (r != null) {
            r.setThemeMode(themeMode);
        }
    }

    @Override
    public void setLoadingLottieAnimation(boolean opened, int resId) {
        IKsAdSDK r = real();
        if (r != null) {
            r.setLoadingLottieAnimation(opened, resId);
        }
    }

    @Override
    public void setLoadingLottieAnimationColor(boolean firstLine, int color) {
        IKsAdSDK r = real();
        if (r != null) {
            r.setLoadingLottieAnimationColor(firstLine, color);
        }
    }

    @Override
    public void resumeCurrentPlayer() {
        IKsAdSDK r = real();
        if (r != null) {
            r.resumeCurrentPlayer();
        }
    }

    @Override
    public void pauseCurrentPlayer() {
        IKsAdSDK r = real();
        if (r != null) {
            r.pauseCurrentPlayer();
        }
    }

    @Override
    public void setPersonalRecommend(boolean personalRecommend) {
        IKsAdSDK r = real();
        if (r != null) {
            r.setPersonalRecommend(personalRecommend);
        }
    }

    @Override
    public void setProgrammaticRecommend(boolean programmaticRecommend) {
        IKsAdSDK r = real();
        if (r != null) {
            r.setProgrammaticRecommend(programmaticRecommend);
        }
    }

    @Override
    public void setAdxEnable(boolean isOpen) {
        IKsAdSDK r = real();
        if (r != null) {
            r.setAdxEnable(isOpen);
        }
    }

    /**
     * Replays the six cached setter values onto the given implementation; a null argument does
     * nothing. The String fields are sent only when they were set, so an unset value cannot
     * overwrite the delegate's own value with null. The primitive fields are always sent, so an
     * unset one arrives as its default; for example, if setLaunchTime was never called, the
     * delegate receives setLaunchTime(0).
     */
    public void forwardCachedStateTo(IKsAdSDK real) {
        if (real == null) {
            return;
        }
        if (mApiVersion != null) {
            real.setApiVersion(mApiVersion);
        }
        real.setApiVersionCode(mApiVersionCode);
        real.setIsExternal(mIsExternal);
        real.setLaunchTime(mLaunchTime);
        real.setInitStartTime(mInitStartTime);
        if (mAppTag != null) {
            real.setAppTag(mAppTag);
        }
    }
}
