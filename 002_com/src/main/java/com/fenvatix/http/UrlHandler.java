/*
 * Opens web pages, app stores, contact apps and system settings pages through Intents. Intents
 * aimed at other apps or settings are checked with resolveActivity before starting, and a
 * ToastDialog or another route is used when nothing handles them. FLAG_ACTIVITY_NEW_TASK is added
 * wherever a plain Context may start the activity. In-app pages all go through the twelve-argument
 * openUrl, which forwards its flags to WebUrlActivity as extras; openMarketComment falls back to
 * openMarket, and the settings helpers fall back to PermissionManager.
 */
package com.fenvatix.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.WebConcealActivity;
import com.fenvatix.WebUrlActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ToastDialog;
import com.hjq.permissions.permission.PermissionLists;

import java.net.URLEncoder;
import java.util.Collections;

public class UrlHandler {
    /**
     * Returns true only when an ACTION_VIEW handler was started; a blank URL, a missing handler
     * and an exception while parsing or starting each show their own toast and return false.
     */
    public boolean openBrowser(Context context, String url) {
        //打开系统浏览器
        try {
            if (Validation.isBlank(url)) {
                ToastDialog.show(R.string.url_empty, Toast.LENGTH_SHORT);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                } else {
                    ToastDialog.show(R.string.url_no_app, Toast.LENGTH_SHORT);
                }
            }
        } catch (Throwable e) {
            ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
        }
        return false;
    }

    public void openUrl(Context context, String url, boolean isShowAd, boolean isDirectExit, boolean isPrivate, boolean isOpenNativeApp, boolean isDownloadEable, boolean isUploadEable, boolean isPopupEable, boolean isCache, boolean isSslTrust) {
        openUrl(context, url, isShowAd, isDirectExit, isPrivate, isOpenNativeApp, isDownloadEable, isUploadEable, isPopupEable, isCache, isSslTrust, null);
    }

    /**
     * Every flag goes to WebUrlActivity unchanged under its own extra name; the target is an
     * explicit class in this app, so no resolve check is made.
     */
    public void openUrl(Context context, String url, boolean isShowAd, boolean isDirectExit, boolean isPrivate, boolean isOpenNativeApp, boolean isDownloadEable, boolean isUploadEable, boolean isPopupEable, boolean isCache, boolean isSslTrust, String urlJsFilter) {
        Intent intent = new Intent(context, WebUrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowAd", isShowAd);
        intent.putExtra("isDirectExit", isDirectExit);
        intent.putExtra("isPrivate", isPrivate);
        intent.putExtra("isOpenNativeApp", isOpenNativeApp);
        intent.putExtra("isDownloadEable", isDownloadEable);
        intent.putExtra("isUploadEable", isUploadEable);
        intent.putExtra("isPopupEable", isPopupEable);
        intent.putExtra("isCache", isCache);
        intent.putExtra("isSslTrust", isSslTrust);
        // urlJsFilter is dropped when blank or equal to "[]", so the receiving activity sees an
        // empty filter list as a missing extra.
        if (!Validation.isBlank(urlJsFilter) && !urlJsFilter.equals("[]")) {
            intent.putExtra("urlJsFilter", urlJsFilter);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openHelp(Context context) {
        // The in-app pages below pass isShowAd false, isDirectExit false and every other flag
        // true; only openBaiKe differs, with isShowAd true. The version code, and here the
        // isShieldVideoRect result, ride on the query string.
        openUrl(context, "http://m.weatherapp.example/Weather/help.html?from=app&version=" + ConfigManager.getVersionCode() + "&isShieldBaiKe=" + AppManager.getInstance().isShieldVideoRect(), false, false, true, true, true, true, true, true, true);
    }

    public void openLocation(Context context) {
        openUrl(context, "http://m.weatherapp.example/Weather/location.html?from=app&version=" + ConfigManager.getVersionCode(), false, false, true, true, true, true, true, true, true);
    }

    public void openLocationSetting(Context context) {
        openUrl(context, "http://m.weatherapp.example/Weather/location_setting.html?from=app&version=" + ConfigManager.getVersionCode(), false, false, true, true, true, true, true, true, true);
    }

    public void openWidget(Context context) {
        openUrl(context, "http://m.weatherapp.example/Weather/widget.html?from=app&version=" + ConfigManager.getVersionCode(), false, false, true, true, true, true, true, true, true);
    }

    public void openBaiKe(Context context) {
        openUrl(context, "http://m.weatherapp.example/Weather/menu.html?from=app&version=" + ConfigManager.getVersionCode(), true, false, true, true, true, true, true, true, true);
    }

    /**
     * The keyword is URL-encoded as UTF-8 and appended to the configured ProductSearchUrl, so
     * "rain coat" adds "rain+coat"; this page opens with isPrivate and isCache false. Any
     * exception, such as one from a null keyword, is swallowed and nothing opens.
     */
    public void openProduct(Context context, String keywork) {
        try {
            openUrl(context, OperatorInfo.getInstance().getWeatherSetting().ProductSearchUrl + URLEncoder.encode(keywork, "UTF-8"), false, false, false, true, true, true, true, false, true);
        } catch (Throwable e) {
        }
    }

    /**
     * Opens WebConcealActivity with only the url extra, without the flag extras that openUrl
     * sends.
     */
    public void openConcealUrl(Context context, String url) {
        Intent intent = new Intent(context, WebConcealActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Launches whatever app handles the fixed profile-card URI, with a toast when no handler
     * exists or launching throws.
     */
    public void openQQ(Context context) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=123456789&card_type=person&source=qrcode"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
            } else {
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The address is appended to mailto: without encoding; a missing mail app and an exception get
     * different toasts.
     */
    public void openEmail(Context context, String email) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + email));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                ToastDialog.show(R.string.email_no_app, Toast.LENGTH_SHORT);
            } else {
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Tries store routes in order and returns true at the first that starts: a
     * manufacturer-specific branch, a vendor store detail action, then a generic market: URI;
     * returns false when none resolves or an outer step throws.
     */
    public boolean openMarket(Context context, String packageName) {
        try {
            // Taken only for another package on devices whose Build.MANUFACTURER matches; it
            // returns true once either the mini details page or, when no app handles that, the web
            // details page inside WebUrlActivity has been started.
            if (!packageName.equals(context.getPackageName()) && "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details/detailmini?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    openUrl(context, "https://m.app.mi.com/details?id=" + packageName, false, false, false, true, true, true, true, true, true);
                } else {
                    context.startActivity(intent);
                }
                return true;
            }
            //华为应用市场指定跳转
            try {
                // Errors from this vendor-specific action are caught here so the generic market:
                // URI below is still tried.
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                intent.putExtra("APP_PACKAGENAME", packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                }
            } catch (Throwable e) {
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Picks one review route from the first store package whose installed version code reaches the
     * listed threshold, checked in the order shown. A chosen branch that fails to resolve does not
     * move on to the next store; every failure, including an exception, ends in openMarket for
     * this app's package.
     */
    public boolean openMarketComment(final Activity activity) {
        String pkg = activity.getPackageName();
        try {
            if (ConfigManager.getVersionCode(activity, "com.hihonor.appmarket") >= 160036301L) {
                //荣耀手机
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://comment?id=" + pkg));
                intent.setPackage("com.hihonor.appmarket");
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                    return true;
                }
            } else if (ConfigManager.getVersionCode(activity, "com.heytap.market") >= 84000L) {
                //OPPO手机8.4.0以上才支持
                Intent goToMarket = new Intent();
                goToMarket.setAction(Intent.ACTION_VIEW);
                goToMarket.addCategory(Intent.CATEGORY_DEFAULT);
                goToMarket.setPackage("com.heytap.market");
                goToMarket.setData(Uri.parse("oaps://mk/developer/comment?pkg=" + pkg));
                if (goToMarket.resolveActivity(activity.getPackageManager()) != null) {
                    // These two store routes start for a result with request code 100, so the
                    // calling activity's onActivityResult receives it.
                    activity.startActivityForResult(goToMarket, 100);
                    return true;
                }
            } else if (ConfigManager.getVersionCode(activity, "com.oppo.market") >= 84000L) {
                //OPPO手机8.4.0以上才支持
                Intent goToMarket = new Intent();
                goToMarket.setAction(Intent.ACTION_VIEW);
                goToMarket.addCategory(Intent.CATEGORY_DEFAULT);
                goToMarket.setPackage("com.oppo.market");
                goToMarket.setData(Uri.parse("oaps://mk/developer/comment?pkg=" + pkg));
                if (goToMarket.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(goToMarket, 100);
                    return true;
                }
            } else if (ConfigManager.getVersionCode(activity, "com.bbk.appstore") >= 5020L) {
                //Vivo商店
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg + "&th_name=need_comment"));
                goToMarket.setPackage("com.bbk.appstore");
                if (goToMarket.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(goToMarket);
                    return true;
                }
            } else {
                //其他应用市场的评论页
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://comments?id=" + pkg));
                // Used when no listed store qualifies; the BROWSABLE category limits matches to
                // activities that accept browsable intents.
                goToMarket.addCategory(Intent.CATEGORY_BROWSABLE);
                if (goToMarket.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(goToMarket);
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        // openMarket is given this app's own package, so its manufacturer branch is skipped and
        // only the vendor detail action and the generic market: URI remain.
        return openMarket(activity, pkg);
    }


    /**
     * Any Throwable, such as a failed service lookup or cast, makes the method report false, so
     * callers treat an unknown state as not exempt.
     */
    public boolean isIgnoringBatteryOptimizations(Context context) {
        try {
            PowerManager pm = ((PowerManager) MainApplication.getService(Context.POWER_SERVICE));
            return pm.isIgnoringBatteryOptimizations(context.getPackageName());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Requests the exemption directly for this package; when no settings screen handles that or it
     * throws, PermissionManager opens the settings for the battery optimization permission
     * instead.
     */
    public void ignoreBatteryOptimization(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        } catch (Throwable e) {
        }
        PermissionManager.openPermissionSetting(context, Collections.singletonList(PermissionLists.getRequestIgnoreBatteryOptimizationsPermission()));
    }

    public void openDrawOverlays(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                // Started for the caller's requestCode so the result returns to that activity;
                // FLAG_ACTIVITY_NEW_TASK is left off because a for-result launch into a new task
                // returns a cancelled result at once.
                activity.startActivityForResult(intent, requestCode);
                return;
            }
        } catch (Throwable e) {
        }
        // The fallback passes the same requestCode to PermissionManager for the overlay
        // permission.
        PermissionManager.openPermissionSetting(activity, Collections.singletonList(PermissionLists.getSystemAlertWindowPermission()), requestCode);
    }

    public boolean canDrawOverlays(Context context) {
        // Reads the current overlay permission directly from Settings, for example after the
        // requestCode result arrives.
        return Settings.canDrawOverlays(context);
    }
}
