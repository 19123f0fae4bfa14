/*
 * Shows a dialog for adding more cities, offering a City reward video, the VIP page, or cancel.
 * The reward video goes through RewardVideoManager, which reports back through the listener set
 * here. That listener hides the progress indicator shown on click once the ad appears, is
 * cancelled or fails. isForeground is cleared by the activity's onDestroy or by destroy(), and it
 * gates dismissals, toasts and show. When AppManager shields reward videos, the title changes and
 * the video button is hidden.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.VipActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnProgressListener;
import com.fenvatix.model.ad.RewardType;
import com.fenvatix.model.ad.RewardVideoManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.fenvatix.view.extend.ToastDialog;

/**
 * 添加更多城市
 */
public class AddMoreCityDialog {
    private final Activity activity;
    /**
     * Bound to the activity and ad cache, and released only by destroy().
     */
    private final RewardVideoManager rewardVideoManager;

    /**
     * 是否在前台
     */
    private boolean isForeground = true;


    /**
     * 进度提示
     */
    private OnProgressListener onProgressListener;
    private AlertDialog alert;
    private final AppManager appManager = AppManager.getInstance();

    /**
     * The lifecycle observer and the reward manager both bind to this activity.
     */
    public AddMoreCityDialog(FragmentActivity activity, BiddingAdCachedManager cachedManager) {
        this.activity = activity;
        this.rewardVideoManager = new RewardVideoManager(activity, cachedManager);
        this.rewardVideoManager.setOnAdRewardedListener(new RewardVideoManager.OnAdRewardedListener() {
            @Override
            public void onShow() {
                if (onProgressListener != null) {
                    onProgressListener.onHide();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onReward(RewardType rewardType) {

            }

            @Override
            public void onCancel() {
                if (onProgressListener != null) {
                    onProgressListener.onHide();
                }
            }

            @Override
            public void onError(String message) {
                if (onProgressListener != null) {
                    onProgressListener.onHide();
                }
                if (isForeground) {
                    ToastDialog.show(message, Toast.LENGTH_SHORT);
                }
            }
        });
        // After the activity is destroyed, show and error toasts do nothing and an open dialog is
        // closed.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                isForeground = false;
                if (alert != null && alert.isShowing()) {
                    alert.dismiss();
                }
            }
        });
    }

    /**
     * Also drops the progress listener so late ad callbacks have no effect, and releases the
     * reward manager.
     */
    public void destroy() {
        isForeground = false;
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
        onProgressListener = null;
        rewardVideoManager.destroy();
    }

    /**
     * 显示信息
     */
    public void show() {
        if (isForeground) {
            // The listeners capture this local, so each one closes its own dialog. The field keeps
            // the newest dialog for destroy and the lifecycle observer. If show runs twice, only
            // the second dialog is closed by destroy.
            AlertDialog alert = new AlertDialog.Builder(activity).create();
            this.alert = alert;
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (isForeground) {
                        alert.dismiss();
                    }
                }
            });
            // The dialog must be shown before the window is resized and the content set. Width is
            // 80% of the screen, rounded up; for example, 720 px gives 576 px.
            alert.show();
            Window window = alert.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            alert.setContentView(R.layout.dialog_add_more_city);
            // Found before the branch below so its text can follow the shield setting.
            AdaptiveTextView title = alert.findViewById(R.id.dialog_add_more_city_title);
            Button button = alert.findViewById(R.id.dialog_add_more_city_reward_video);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isForeground) {
                        alert.dismiss();
                    }
                    if (onProgressListener != null) {
                        onProgressListener.onShow();
                    }
                    rewardVideoManager.loadAd(RewardType.City);
                }
            });
            alert.findViewById(R.id.dialog_add_more_city_open_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the video path, this path leaves the progress indicator untouched.
                    if (isForeground) {
                        alert.dismiss();
                    }
                    activity.startActivity(new Intent(activity, VipActivity.class));
                }
            });
            alert.findViewById(R.id.dialog_add_more_city_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isForeground) {
                        alert.dismiss();
                    }
                }
            });
            // When reward videos are shielded, the alternate title add_more_city1 replaces the
            // usual one and the video button is hidden.
            if (appManager.isShieldRewardVideo()) {
                title.setText(MainApplication.getResString(R.string.add_more_city1));
                button.setVisibility(View.GONE);
            } else {
                title.setText(MainApplication.getResString(R.string.add_more_city));
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 注册关闭进度条
     *
     * @param onProgressListener 进度
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        // Cleared by destroy().
        this.onProgressListener = onProgressListener;
    }
}
