/*
 * Shows a dialog with three choices, watching a reward video, opening VipActivity, or cancelling,
 * and drives the reward ad through one RewardVideoManager. The reward button closes the dialog,
 * asks the progress listener to show, and loads a Forecast ad; the ad callbacks hide progress on
 * show, cancel or error, and report completion only after a reward was recorded. isForeground
 * gates showing, dismissing and error toasts, and is cleared by destroy() and when the activity's
 * lifecycle reaches onDestroy. When AppManager reports reward videos shielded, the reward button
 * is hidden and the R.string.look_forecast1 title is used.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.VipActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnProgressListener;
import com.fenvatix.model.ad.RewardType;
import com.fenvatix.model.ad.RewardVideoManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.fenvatix.view.extend.ToastDialog;

public class LookForecastDialog {
    private final Activity activity;
    private final RewardVideoManager rewardVideoManager;
    private OnProgressListener onProgressListener;
    private OnActionListener onRewardCompletedListener;
    /**
     * Starts true and is only ever set false, so once destroy() runs or the activity is destroyed,
     * show does nothing and ad errors stop producing toasts.
     */
    private boolean isForeground = true;
    private final AppManager appManager = AppManager.getInstance();
    /**
     * Set by onReward and checked in onComplete, so a completion with no reward does not call
     * onRewardCompletedListener.
     */
    private boolean isReward = false;
    /**
     * Holds the most recently shown dialog so destroy() and the lifecycle observer can close it.
     */
    private AlertDialog alert;

    /**
     * A FragmentActivity is required so its lifecycle can be observed; the ad manager is created
     * once here and shared by every show.
     */
    public LookForecastDialog(final FragmentActivity activity, final BiddingAdCachedManager biddingAdCachedManager) {
        this.activity = activity;
        this.rewardVideoManager = new RewardVideoManager(activity, biddingAdCachedManager);

        this.rewardVideoManager.setOnAdRewardedListener(new RewardVideoManager.OnAdRewardedListener() {
            @Override
            public void onShow() {
                if (onProgressListener != null) {
                    // The progress shown by the reward button is hidden as soon as the ad shows.
                    onProgressListener.onHide();
                }
            }

            @Override
            public void onCancel() {
                if (onProgressListener != null) {
                    onProgressListener.onHide();
                }
            }

            @Override
            public void onReward(final RewardType rewardType) {
                isReward = true;
            }

            @Override
            public void onComplete() {
                if (isReward && onRewardCompletedListener != null) {
                    onRewardCompletedListener.onAction();
                }
            }

            @Override
            public void onError(final String message) {
                if (onProgressListener != null) {
                    onProgressListener.onHide();
                }

                if (isForeground) {
                    // Toasts only while isForeground is true, so none follows a destroyed
                    // activity.
                    ToastDialog.show(message, Toast.LENGTH_SHORT);
                }
            }
        });

        // Dismisses any showing dialog when the activity is destroyed but does not release the ad
        // manager; destroy() does that.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull final LifecycleOwner owner) {
                isForeground = false;
                if (alert != null && alert.isShowing()) {
                    alert.dismiss();
                }
            }
        });
    }

    public void destroy() {
        this.isForeground = false;
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
        // Clearing the progress listener stops later ad callbacks from calling it.
        this.onProgressListener = null;
        this.rewardVideoManager.destroy();
    }

    public void show() {
        if (isForeground) {
            final AlertDialog alert = new AlertDialog.Builder(activity)
                    .create();
            this.alert = alert;
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling only closes the dialog; no listener is told.
                    if (isForeground) {
                        alert.dismiss();
                    }
                }
            });
            alert.show();

            final Window window = alert.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            alert.setContentView(R.layout.dialog_look_forecast);

            final AdaptiveTextView title = alert.findViewById(R.id.dialog_look_forecast_title);

            final Button rewardVideo = alert.findViewById(R.id.dialog_look_forecast_reward_video);
            rewardVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isForeground) {
                        alert.dismiss();
                    }

                    if (onProgressListener != null) {
                        onProgressListener.onShow();
                    }

                    // Progress stays up until RewardVideoManager calls onShow, onCancel or
                    // onError.
                    rewardVideoManager.loadAd(RewardType.Forecast);
                }
            });

            alert.findViewById(R.id.dialog_look_forecast_open_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isForeground) {
                        alert.dismiss();
                    }

                    final Intent intent = new Intent(activity, VipActivity.class);
                    // VipActivity is started even if the dismiss above was skipped.
                    activity.startActivity(intent);
                }
            });

            alert.findViewById(R.id.dialog_look_forecast_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isForeground) {
                        alert.dismiss();
                    }
                }
            });

            // Checked on every show, so a change in the shield setting applies the next time the
            // dialog opens.
            if (appManager.isShieldRewardVideo()) {
                title.setText(MainApplication.getResString(R.string.look_forecast1));
                rewardVideo.setVisibility(View.GONE);
            } else {
                title.setText(MainApplication.getResString(R.string.look_forecast));
                rewardVideo.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnProgressListener(final OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setOnRewardCompletedListener(final OnActionListener onRewardCompletedListener) {
        this.onRewardCompletedListener = onRewardCompletedListener;
    }
}
