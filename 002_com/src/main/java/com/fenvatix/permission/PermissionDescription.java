/*
 * Shows a full-width popup at the top of the screen that explains why a permission is needed while
 * an XXPermissions request is in progress. onRequestPermissionStart schedules showPopupWindow 350
 * ms later on the main thread, tagged with handlerToken. onRequestPermissionEnd cancels that
 * pending show if the request finishes first, and dismisses a popup that is already visible.
 * showPopupWindow also ties the popup's dismissal to the activity's destruction, so it does not
 * outlive its window. The popupWindow field is the state shared between showing and dismissing.
 */
package com.fenvatix.permission;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvatix.CommentActivity;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public final class PermissionDescription implements OnPermissionDescription {
    /**
     * Posting to the main looper means showPopupWindow runs on the UI thread, whichever thread the
     * request callbacks come from.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each instance has its own token, so removeCallbacksAndMessages(handlerToken) cancels only
     * this instance's delayed show and leaves other posts on the shared static handler alone.
     */
    private final Object handlerToken = new Object();
    private final PermissionParam permissionParam;
    private PopupWindow popupWindow;

    public PermissionDescription(PermissionParam permissionParam) {
        this.permissionParam = permissionParam;
    }

    @Override
    public void askWhetherRequestPermission(Activity activity, List<IPermission> deniedPermissions, Runnable allowRequestRunnable, Runnable rejectRequestRunnable) {
        // The request goes ahead at once with no confirmation step; rejectRequestRunnable is not
        // called.
        allowRequestRunnable.run();
    }

    @Override
    public void onRequestPermissionStart(Activity activity, List<IPermission> allPermissions) {
        // Without a PermissionParam there is no text to show, so nothing is scheduled.
        if (permissionParam == null)
            return;
        // The 350 ms delay means a request that ends sooner, such as one answered quickly, never
        // shows the popup. uptimeMillis is used because it is the time base postAtTime expects.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                showPopupWindow(activity);
            }
        }, handlerToken, SystemClock.uptimeMillis() + 350);
    }

    @Override
    public void onRequestPermissionEnd(Activity activity, List<IPermission> allPermissions) {
        //pop延时弹出的窗口
        handler.removeCallbacksAndMessages(handlerToken);
        dismissPopupWindow();
    }

    private void showPopupWindow(final Activity inActivity) {
        // Drops any earlier popup first, so the field tracks at most one window.
        dismissPopupWindow();
        // Nothing is attached to the activity when ConfigManager.isRunning reports false for it.
        if (permissionParam == null || !ConfigManager.isRunning(inActivity))
            return;
        // The decor view supplies layout params for inflation and is the anchor for
        // showAtLocation. Inflating with attachToRoot false keeps the popup out of the decor
        // hierarchy.
        ViewGroup contentView = (ViewGroup) inActivity.getWindow().getDecorView();
        View popup = LayoutInflater.from(inActivity).inflate(R.layout.popup_tip, contentView, false);
        ((AdaptiveTextView) popup.findViewById(R.id.popup_title)).setText(String.format(
                MainApplication.getResString(R.string.permission_tip_title),
                permissionParam.action));
        ((TextView) popup.findViewById(R.id.popup_tip)).setText(String.format(MainApplication.getResString(R.string.permission_tip),
                permissionParam.action,
                permissionParam.permission));
        // The popup is as wide as the screen and as tall as its content.
        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background combined with outside touch lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.TOP, 0, 0);

        // A CommentActivity is watched through its Lifecycle. Any other activity is watched
        // through ActivityLifecycleCallbacks.
        if (inActivity instanceof CommentActivity) {
            final CommentActivity commentActivity = (CommentActivity) inActivity;
            commentActivity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
                    // The observer removes itself before dismissing, so it is not kept alive by
                    // the lifecycle.
                    commentActivity.getLifecycle().removeObserver(this);
                    dismissPopupWindow();
                }
            });
        } else {
            Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Callbacks registered on the Application before API 29 fire for every
                    // activity, so the identity check limits the cleanup to the activity that
                    // showed the popup.
                    if (activity == inActivity) {
                        // Unregistering must match where the callbacks were registered below: on
                        // the activity itself from Android 10 (Q), otherwise on the Application.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            activity.unregisterActivityLifecycleCallbacks(this);
                        else
                            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                        dismissPopupWindow();
                    }
                }
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                inActivity.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            else
                inActivity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    /**
     * The field is cleared only when the popup is currently showing.
     */
    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
