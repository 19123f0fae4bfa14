/*
 * Builds one helper per target-app configuration picked by an invoke strategy, then answers
 * whether that app is installed, which activity to launch for an ability code (1 to 5) and whether
 * that ability is enabled and supported at a given API version. createHelpers gets the
 * configurations from the static i.a lookups, or for AUTO from all entries of i.d().a sorted by
 * their d field. It drops null results, so each helper holds a non-null configuration. supportsApi
 * chains isTypeEnabled, getTargetActivity and AppUtil checks. For sharing it may call
 * resolveLiteShareActivity, which stores a found activity in liteActivity that later
 * getTargetActivity(2) calls prefer.
 */
package com.bytedance.sdk.open.tt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.CommonConstants;
import com.bytedance.sdk.open.aweme.utils.AppUtil;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.aweme.utils.SignatureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OpenCheckHelper {

    /**
     * getFullActivityName appends these suffixes to a fixed package prefix; they are static and
     * non-final, so reassigning one changes the fallback name for every helper.
     */
    public static String authorizeActivity = ".openauthorize.AwemeAuthorizedActivity";
    public static String shareActivity = ".share.SystemShareActivity";
    public static String contactsActivity = ".openshare.ShareToContactsActivity";
    public static String commonAbilityActivity = ".openability.CommonAbilityActivity";
    public static String cameraActivity = ".opensdk.OpenCameraActivity";

    private final g appInfo;
    /**
     * Stays null until resolveLiteShareActivity finds an exported candidate; it is never cleared
     * afterwards, so it keeps overriding the share target for this helper.
     */
    private String liteActivity = null;
    /**
     * Tried in array order by resolveLiteShareActivity; the first one that resolves and is
     * exported wins.
     */
    private static final String[] legacyShareActivities = {
        "com.ss.android.ugc.aweme.share.SystemShareActivity",
        "com.ss.android.ugc.aweme.opensdk.share.SystemShareActivity",
    };
    private final Context context;

    public OpenCheckHelper(Context context, g appInfo) {
        this.appInfo = appInfo;
        this.context = context;
    }

    public static ArrayList<OpenCheckHelper> createHelpers(Context context,
                                                           CommonConstants.InvokeStrategy invokeStrategy) {
        // A null context yields an empty list rather than an exception, so callers simply iterate
        // over no helpers.
        if (context == null) return new ArrayList<>();
        //未指定策略时默认为 AUTO
        if (invokeStrategy == null) invokeStrategy = CommonConstants.InvokeStrategy.AUTO;
        i registry = i.d();

        ArrayList<g> list = new ArrayList<>();

        // The order of adds is the order callers receive helpers, so two-key cases put the first
        // key's helper first; an unlisted strategy falls to default and returns an empty list.
        switch (invokeStrategy) {
            case LITE_ONLY:
                list.add(i.a("douyinLite"));
                break;
            case DOUYIN_ONLY:
                list.add(i.a("douyin"));
                break;
            case HOTSOON_ONLY:
                list.add(i.a("dyhts"));
                break;
            case DOUYIN_AND_LITE:
                list.add(i.a("douyin"));
                list.add(i.a("douyinLite"));
                break;
            case DOUYIN_AND_HOTSOON:
                list.add(i.a("douyin"));
                list.add(i.a("dyhts"));
                break;
            case LITE_AND_HOTSOON:
                list.add(i.a("douyinLite"));
                list.add(i.a("dyhts"));
                break;
            case SEARCH_ONLY:
                list.add(i.a("douyinSearch"));
                break;
            case SELECT_ONLY:
                list.add(i.a("douyinSelect"));
                break;
            case MAYA_ONLY:
                list.add(i.a("douyinMaya"));
                break;
            case AUTO:
                // AUTO takes every entry of i.d().a and then sorts ascending by d; for example, d
                // values 3, 1, 2 come out as 1, 2, 3.
                list.addAll(registry.a);
                //按 d 字段升序排列
                Collections.sort(list, new Comparator<g>() {
                    @Override
                    public int compare(g o1, g o2) {
                        return o1.d - o2.d;
                    }
                });
                break;
            default:
                break;
        }

        ArrayList<OpenCheckHelper> helpers = new ArrayList<>();

        for (g info : list) {
            // A lookup that returns null is skipped, so a strategy can yield fewer helpers than
            // the keys it names.
            if (info != null) {
                helpers.add(new OpenCheckHelper(context, info));
            }
        }

        return helpers;
    }

    public String getPackageName() {
        return appInfo.e;
    }

    public String getAppKey() {
        return appInfo.c;
    }

    /**
     * Uses the built-in constant when there is no config or its f is empty; otherwise it logs and
     * returns f, which validateSignature then checks against the installed package.
     */
    private String getSignature() {
        if (appInfo == null || TextUtils.isEmpty(appInfo.f)) {
            String signature = "aea615ab910015038f73c47e45d21466";
            return signature;
        } else {
            LogUtils.debugIn("OpenCheckHelper", "use config signature=" + appInfo.f);
            return appInfo.f;
        }
    }

    /**
     * Unknown codes fall through the switch and return the empty string; for example, 3 gives the
     * prefix plus contactsActivity.
     */
    public static String getFullActivityName(int state) {
        String activity = "";
        switch (state) {
            case 1:
                activity = "com.ss.android.ugc.aweme" + authorizeActivity;
                break;
            case 2:
                activity = "com.ss.android.ugc.aweme" + shareActivity;
                break;
            case 3:
                activity = "com.ss.android.ugc.aweme" + contactsActivity;
                break;
            case 4:
                activity = "com.ss.android.ugc.aweme" + cameraActivity;
                break;
            case 5:
                activity = "com.ss.android.ugc.aweme" + commonAbilityActivity;
                break;
        }
        return activity;
    }

    /**
     * Precedence is a detected share activity (state 2 only), then the ability config's e, then
     * the fixed name; for example, state 4 with an empty e gives prefix plus cameraActivity.
     */
    public String getTargetActivity(int state) {
        //分享时优先使用已探测到的极速版分享页
        if (state == 2
            && !android.text.TextUtils.isEmpty(liteActivity)) {
            return liteActivity;
        }
        g.a_2 actionConfig = appInfo.a(state);
        if (actionConfig != null && !TextUtils.isEmpty(actionConfig.e)) {
            return actionConfig.e;
        }
        return getFullActivityName(state);
    }

    public boolean isAppInstalled() {
        return AppUtil.isAppInstalled(context, appInfo.e);
    }

    private boolean resolveLiteShareActivity() {
        // Without the installed check an uninstalled app would just fail to resolve, but this
        // returns early and leaves liteActivity untouched. Note that the component below uses its
        // own fixed package, not getPackageName().
        if (!isAppInstalled()) return false;
        for (String legacyShareActivity : legacyShareActivities) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.ss.android.ugc.aweme.lite", legacyShareActivity));
            ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
            // Requires exported so the component can be started from this app; a match that
            // resolves but is not exported is skipped.
            if (activityInfo != null && activityInfo.exported) {
                liteActivity = legacyShareActivity;
                return true;
            }
        }
        return false;
    }

    private boolean validateSignature() {
        return SignatureUtils.validateSign(context, getPackageName(), getSignature());
    }

    /**
     * 检查指定能力是否可用且目标应用支持所需的 apiVersion；授权时还校验签名
     */
    public boolean supportsApi(int state, int apiVersion) {
        // isTypeEnabled also guarantees appInfo.a(state) is non-null before its f is read on the
        // next line. useApiVersion raises the caller's version to the config minimum; for example,
        // a caller version of 3 with f of 5 gives 5.
        if (!isTypeEnabled(state)) return false;
        int useApiVersion = Math.max(apiVersion, appInfo.a(state).f);
        switch (state) {
            case 1:
                // Authorization is the only ability that additionally requires the installed
                // package's signature to match getSignature().
                return AppUtil.isAppSupportAPI(context, getPackageName(), getTargetActivity(state), useApiVersion) && validateSignature();
            case 2:
                // For these three share versions, base share support is checked at the config's
                // own f, before any liteActivity is found.
                if (apiVersion == 10003 || apiVersion == 10007 || apiVersion == 10008) {
                    boolean supportAPI = AppUtil.isAppSupportAPI(context, getPackageName(), getTargetActivity(state), appInfo.a(state).f);
                    // For 10003 on the lite key, an f of 1 means only the legacy share activity
                    // matters; otherwise both checks must pass. In both branches
                    // resolveLiteShareActivity may set liteActivity as a side effect.
                    if (apiVersion == 10003 && TextUtils.equals(getAppKey(), "douyinLite")) {
                        //抖音极速版：检查旧版分享页是否可用
                        return appInfo.a(state).f == 1 ? resolveLiteShareActivity() : resolveLiteShareActivity() && supportAPI;
                    } else {
                        // The authorize activity (ability 1) must support apiVersion minus 10000;
                        // for example, 10007 requires version 7, in addition to share support.
                        return AppUtil.isAppSupportAPI(context, getPackageName(), getTargetActivity(1), apiVersion - 10000) && supportAPI;
                    }
                }
                return AppUtil.isAppSupportAPI(context, getPackageName(), getTargetActivity(state), useApiVersion);
            case 3:
            case 4:
            case 5:
                return AppUtil.isAppSupportAPI(context, getPackageName(), getTargetActivity(state), useApiVersion);
            default:
                return false;
        }
    }

    public boolean isTypeEnabled(int state) {
        // An app-level a other than 1 disables every ability; per ability, a missing config counts
        // as disabled and a must equal 1.
        if (appInfo.a != 1) return false;
        g.a_2 actionConfig = appInfo.a(state);
        return actionConfig != null && actionConfig.a == 1;
    }
}
