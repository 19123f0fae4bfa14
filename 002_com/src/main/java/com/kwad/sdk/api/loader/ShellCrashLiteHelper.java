/*
 * Shell-side crash collection, active only when BuildConfig.isShellOnlyMode is set. init
 * configures LiteCrashCollector once with an HTTP report provider and a custom-message provider,
 * and attachSdkConfig and onStage fill the static state those providers read. Each report is
 * rebuilt into a JSON envelope whose app info comes first from KsLiteApi, then from SdkConfig or
 * the PackageManager, with "unknown" where nothing is found, and is then POSTed to REPORT_URL.
 * init, attachSdkConfig, onStage and reportCaught return early when disabled, and errors inside
 * them are caught and at most logged.
 */
package com.kwad.sdk.api.loader;

import android.content.Context;

import com.kwad.sdk.api.BuildConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.crashlite.CrashCustomMessage;
import com.kwad.sdk.crashlite.CrashCustomMessageProvider;
import com.kwad.sdk.crashlite.LiteCrashCollector;
import com.kwad.sdk.crashlite.LiteCrashConfig;
import com.kwad.sdk.crashlite.report.CrashReportProvider;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ShellCrashLiteHelper {

    private static final String TAG = "ShellCrashLite";
    private static final String SDK_NAME = "ksadsdk-shell";
    /**
     * Sent as sdkType both in the collector config and in every report body.
     */
    private static int SHELL_SDK_TYPE = 7;
    private static final String REPORT_URL = "https://crash-report.example/rest/e/v3/open/crashLog";

    /**
     * Timeouts in milliseconds: 10 seconds to connect and 30 seconds to read the response.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    private static volatile Context sContext;
    private static volatile boolean sInited;
    /**
     * Holds the last stage passed to onStage, starting at SHELL_IDLE; callers read it through
     * currentStage.
     */
    private static volatile String sCurrentStage = "SHELL_IDLE";

    /**
     * Fallback source for appId and appName; stays null until attachSdkConfig receives a non-null
     * config.
     */
    private static volatile com.kwad.sdk.api.SdkConfig sSdkConfig;

    private ShellCrashLiteHelper() {
    }

    public static boolean isEnabled() {
        return BuildConfig.isShellOnlyMode;
    }

    public static void init(Context context) {
        if (!isEnabled()) return;
        if (sInited) return;
        // The flag is set before configuration runs, so an init that fails part way is not retried
        // on a later call.
        sInited = true;
        try {
            Context appContext = context != null ? context.getApplicationContext() : null;
            sContext = appContext;
            try {
                // Hands the application context to KsLiteApi when both are available; any failure
                // there is ignored so that collector setup still proceeds.
                com.kwad.sdk.api.loader.KsLiteApi api =
                        com.kwad.sdk.api.loader.KsLiteApiManager.getApi();
                if (api != null && appContext != null) {
                    api.holdContext(appContext);
                }
            } catch (Throwable ignored) {
            }
            LiteCrashConfig.Builder builder = new LiteCrashConfig.Builder()
                    .setContext(appContext)
                    .setSdkName(SDK_NAME)
                    .setSdkVersion("1.0.0")
                    .setSdkType(SHELL_SDK_TYPE)
                    .setFilterTagList(
                            new String[]{"com.kwad", "com.yxcorp"})
                    .setCrashReportProvider(new HttpCrashReportProvider())
                    .setCrashCustomMessageProvider(new ShellCrashCustomMessageProvider());

            // Package name and app version are set only when a context exists; a failed
            // PackageInfo lookup just leaves the version unset.
            if (appContext != null) {
                builder.setAppPackageName(appContext.getPackageName());
                try {
                    android.content.pm.PackageInfo pi = appContext.getPackageManager()
                            .getPackageInfo(appContext.getPackageName(), 0);
                    builder.setAppVersion(pi.versionName);
                } catch (Throwable ignore) {
                }
            }

            LiteCrashCollector.init(builder.build());
            ApiLogger.w(TAG, "init success, version=1.0.0");
        } catch (Throwable t) {
            ApiLogger.w(TAG, "init error: " + t);
        }
    }

    /**
     * 注入 SdkConfig
     */
    public static void attachSdkConfig(com.kwad.sdk.api.SdkConfig config) {
        if (!isEnabled()) return;
        if (config == null) return;
        sSdkConfig = config;
    }

    public static void onStage(String stage, String msg) {
        if (!isEnabled()) return;
        sCurrentStage = stage;
        ApiLogger.d(TAG, "stage:" + stage + "--" + msg);
    }

    public static String currentStage() {
        return sCurrentStage;
    }

    public static void reportCaught(Throwable t) {
        if (!isEnabled()) return;
        // A null throwable is ignored, and a failure inside the collector is logged as a warning
        // rather than rethrown.
        if (t == null) return;
        try {
            LiteCrashCollector.reportCaughtException(t);
        } catch (Throwable ignore) {
            ApiLogger.w(TAG, "reportCaught error: " + ignore);
        }
    }

    /**
     * getAppInfoField yields an empty string when the API is missing or throws, so an unavailable
     * API falls through to the SdkConfig value.
     */
    private static String getAppId() {
        // 1) 优先走 KsLiteApi
        String fromApi = getAppInfoField("appId");
        if (fromApi != null && fromApi.length() != 0) {
            return fromApi;
        }

        // 2) 兜底：直接取 SdkConfig.appId
        com.kwad.sdk.api.SdkConfig cfg = sSdkConfig;
        if (cfg != null && cfg.appId != null && cfg.appId.length() > 0) {
            return cfg.appId;
        }

        // 3) 都拿不到：返回 "unknown"
        return "unknown";
    }

    /**
     * name and version default to "unknown", but packageName is left out entirely when neither
     * KsLiteApi nor the context supplies one. A JSON error part way through is swallowed, and the
     * partly filled object is returned.
     */
    private static JSONObject buildAppInfo() {
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("appId", getAppId());

            // name：优先取 KsLiteApi，没则取 SdkConfig.appName
            String name = getAppInfoField("name");
            if ((name == null || name.length() == 0) && sSdkConfig != null && sSdkConfig.appName != null) {
                name = sSdkConfig.appName;
            }
            appInfo.put("name", (name != null && name.length() > 0) ? name : "unknown");

            // packageName / version 走 KsLiteApi + PackageManager 兜底
            String packageName = getAppInfoField("packageName");
            Context ctx = sContext;
            if ((packageName == null || packageName.length() == 0) && ctx != null) {
                packageName = ctx.getPackageName();
            }
            if (packageName != null && packageName.length() > 0) {
                appInfo.put("packageName", packageName);
            }
            // version comes only from KsLiteApi; the PackageManager lookup below adds versionCode,
            // not the version name.
            String version = getAppInfoField("version");
            appInfo.put("version", (version != null && version.length() > 0) ? version : "unknown");

            if (ctx != null && packageName != null && packageName.length() > 0) {
                try {
                    android.content.pm.PackageInfo pi = ctx.getPackageManager()
                            .getPackageInfo(packageName, 0);
                    appInfo.put("versionCode", pi.versionCode);
                } catch (Throwable ignore) {
                }
            }
        } catch (Throwable ignore) {
        }
        return appInfo;
    }

    /**
     * Falls back to an empty string when the API is missing or any call throws; every caller
     * treats an empty result as absent.
     */
    private static String getAppInfoField(String key) {
        try {
            com.kwad.sdk.api.loader.KsLiteApi api = com.kwad.sdk.api.loader.KsLiteApiManager.getApi();
            if (api != null) {
                return api.getAppInfo().optString(key, "");
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    /**
     * Posts one collected report: only eventList is kept from the collector's data, wrapped in a
     * fresh envelope with app, device and protocol fields.
     */
    private static final class HttpCrashReportProvider implements CrashReportProvider {
        @Override
        public void report(String reportData) {
            HttpURLConnection connection = null;
            try {
                ApiLogger.d(TAG, "report crash start, size=" + (reportData == null ? 0 : reportData.length()));
                KsLiteApi api = KsLiteApiManager.getApi();

                JSONObject baseJson = new JSONObject();
                // reportData that is not valid JSON throws here, and the report ends with a logged
                // warning and no request.
                baseJson.put("eventList", new JSONObject(reportData).optJSONArray("eventList"));
                baseJson.put("appInfo", buildAppInfo());
                baseJson.put("userInfo", new JSONObject());
                baseJson.put("networkInfo", new JSONObject());
                baseJson.put("protocolVersion", "2.0");
                baseJson.put("SDKVersion", "1.0.0");
                baseJson.put("SDKVersionCode", 100);
                baseJson.put("sdkType", SHELL_SDK_TYPE);
                baseJson.put("timestamp", System.currentTimeMillis());
                if (api != null) {
                    baseJson.put("deviceInfo", api.getDeviceInfo());
                }

                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Content-Type", "application/json; charset=UTF-8");
                headerMap.put("Accept-Language", "zh-CN");

                String body;
                // Without KsLiteApi or a context, the envelope is sent as plain JSON with
                // x-ksad-ignore-decrypt set to true. Otherwise addHp receives the header map, and
                // the envelope string goes through getRM into the payload's message field.
                if (api == null || sContext == null) {
                    headerMap.put("x-ksad-ignore-decrypt", String.valueOf(true));
                    body = baseJson.toString();
                } else {
                    // 有 KsLiteApi + Context：经 KsLiteApi 处理请求头和消息体
                    api.addHp(headerMap);

                    JSONObject payload = new JSONObject();
                    payload.put("version", "1.0.0");
                    payload.put("appId", getAppId());
                    payload.put("message", api.getRM(baseJson.toString()));

                    // After api.sR is called with the URL, headers and payload, the same payload
                    // string is still posted directly below.
                    api.sR(REPORT_URL, headerMap, payload.toString());
                    body = payload.toString();
                }

                URL url = new URL(REPORT_URL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.setDoOutput(true);

                // Headers are applied from the map after addHp, so any entries it placed in
                // headerMap are sent as well.
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }

                OutputStream os = connection.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.flush();
                os.close();

                // Any status other than 200, including other 2xx codes, is only logged as a
                // warning, and nothing is retried.
                int code = connection.getResponseCode();
                if (code == 200) {
                    ApiLogger.d(TAG, "report crash success");
                } else {
                    ApiLogger.w(TAG, "report crash http code=" + code);
                }
            } catch (Throwable t) {
                ApiLogger.w(TAG, "report crash error: " + t);
            } finally {
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
    }

    /**
     * 崩溃上报的自定义信息（appId / appName）
     */
    private static final class ShellCrashCustomMessageProvider implements CrashCustomMessageProvider {
        /**
         * Prefers SdkConfig values, the reverse of getAppId's order, and falls back to KsLiteApi
         * for each field separately. It returns null when both appId and appName end up empty or
         * when anything throws, so a single missing value still produces a message.
         */
        @Override
        public CrashCustomMessage getCustomMessage(int processType) {
            try {
                com.kwad.sdk.api.SdkConfig cfg = sSdkConfig;
                String appId = cfg != null ? cfg.appId : "";
                String appName = cfg != null ? cfg.appName : "";

                if (appId == null || appId.length() == 0) {
                    appId = getAppInfoField("appId");
                }
                if (appName == null || appName.length() == 0) {
                    appName = getAppInfoField("name");
                }
                if ((appId == null || appId.length() == 0)
                        && (appName == null || appName.length() == 0)) {
                    return null;
                }
                CrashCustomMessage msg = new CrashCustomMessage();
                msg.putString("mKsadAppId", appId);
                msg.putString("mKsadAppName", appName);
                return msg;
            } catch (Throwable ignore) {
            }
            return null;
        }
    }
}
