package com.fenvatix.http;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.fenvatix.FeedbackActivity;
import com.fenvatix.MapActivity;
import com.fenvatix.R;
import com.fenvatix.WeatherWidgetAddActivity;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ToastDialog;
import com.umeng.message.PushAgent;

public class NativeAppHandler {
    private final Activity activity;

    public NativeAppHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean openUrl(String url, boolean isShowLoadFail, int requestCode) {
        // Strings accepted by Validation.isUrl return false at once, so the caller keeps them;
        // everything below handles the rest.
        if (Validation.isUrl(url)) {
            return false;
        }
        if (url.equals("junba://feedback")) {
            Intent intent = new Intent(activity, FeedbackActivity.class);
            activity.startActivity(intent);
            return true;
        }
        if (url.equals("junba://widget")) {
            Intent intent = new Intent(activity, WeatherWidgetAddActivity.class);
            activity.startActivity(intent);
            return true;
        }
        if (url.equals("junba://map_city")) {
            // The map is opened from the listener passed to WeatherManager's init, so true is
            // returned without waiting for it.
            WeatherManager.getInstance().init(new OnActionListener() {
                @Override
                public void onAction() {
                    Intent intent = new Intent(activity, MapActivity.class);
                    activity.startActivity(intent);
                }
            });
            return true;
        }
        if (url.equals("junba://battery")) {
            UrlHandler handler = new UrlHandler();
            // If the app is already exempt from battery optimization only a toast is shown;
            // otherwise the system request is opened.
            if (handler.isIgnoringBatteryOptimizations(activity)) {
                ToastDialog.show(R.string.ignore_battery_finished, Toast.LENGTH_SHORT);
            } else {
                handler.ignoreBatteryOptimization(activity);
            }
            return true;
        }
        if (url.equals("junba://notification")) {
            PushAgent mPushAgent = PushAgent.getInstance(activity);
            if (mPushAgent.isNotificationEnabled()) {
                ToastDialog.show(R.string.open_notification_show, Toast.LENGTH_SHORT);
            } else {
                mPushAgent.openNotificationSettings();
            }
            return true;
        }
        if (url.equals("junba://overlay")) {
            UrlHandler handler = new UrlHandler();
            handler.openDrawOverlays(activity, requestCode);
            return true;
        }
        if (url.startsWith("junba://activity=")) {
            String json = url.substring(17);
            if (Validation.isBlank(json)) {
                ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
            } else {
                ActivityInfo info = JsonManager.fromJson(json, ActivityInfo.class);
                if (info == null || !info.click(activity)) {
                    ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                }
            }
            return true;
        }
        if (url.startsWith("junba://action=")) {
            try {
                String action = url.substring(15);
                if (Validation.isBlank(action)) {
                    ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(action);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(activity.getPackageManager()) == null) {
                        ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                    } else {
                        activity.startActivity(intent);
                    }
                }
            } catch (Throwable e) {
                ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
            }
            return true;
        }
        if (url.equals("junba://permission")) {
            PermissionManager.openPermissionSetting(activity);
            return true;
        }
        try {
            // Clearing the component and selector and adding CATEGORY_BROWSABLE keeps a parsed
            // intent: URI from naming a specific activity; only activities that accept browsable
            // intents can match.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
        }
        // When nothing could be launched, the caller's isShowLoadFail flag is returned as is.
        return isShowLoadFail;
    }
}
