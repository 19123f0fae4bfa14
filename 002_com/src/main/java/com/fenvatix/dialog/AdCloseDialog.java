/*
 * Shows a dialog that offers ways to close ads: open the VIP page, watch a reward video for VIP
 * time (login required), watch a reward video for ad removal without login, or cancel. Reward
 * videos go through RewardVideoManager. Before loadAd, a click shows the progress listener, and
 * the manager's callbacks hide it again on show, cancel or error. isForeground is cleared by the
 * fragment's onDestroy or by destroy(). It gates dismissals, error toasts and new show calls.
 * updateData refreshes the labels and row visibility from AppManager and OperatorInfo, and can be
 * called again while the dialog is showing.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.VipActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnProgressListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.RewardType;
import com.fenvatix.model.ad.RewardVideoManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.view.extend.ToastDialog;

/**
 * 广告关闭奖励
 */
public class AdCloseDialog {
    private final Activity activity;
    /**
     * Bound to the owning fragment and ad cache, and released only by destroy().
     */
    private final RewardVideoManager rewardVideoManager;

    private AlertDialog alert;

    /**
     * 是否在前台
     */
    private boolean isForeground = true;

    /**
     * 进度提示
     */
    private OnProgressListener onProgressListener;

    /**
     * Read when the alert is dismissed, so it may be set before or after show.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    private final AppManager appManager = AppManager.getInstance();
    private TextView vip;
    private View rewardVipline;
    private View rewardline;
    private TextView reward;
    private TextView rewardVip;

    /**
     * 奖励类型
     */
    private RewardType rewardType = RewardType.Vip;

    /**
     * The activity is taken once here, so the fragment must already be attached. It is used to
     * build the dialog and to start VipActivity.
     */
    public AdCloseDialog(Fragment fragment, BiddingAdCachedManager cachedManager) {
        this.activity = fragment.getActivity();
        this.rewardVideoManager = new RewardVideoManager(fragment, cachedManager);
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
        // Ties the dialog to the fragment's lifetime: after onDestroy, show and the error toast do
        // nothing and an open dialog is closed. The reward manager itself is released only by
        // destroy().
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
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
     * Besides closing the dialog, this drops the progress listener so late ad callbacks do
     * nothing, and releases the reward manager. Later show calls are ignored.
     */
    public void destroy() {
        this.isForeground = false;
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
        this.onProgressListener = null;
        rewardVideoManager.destroy();
    }

    /**
     * 显示信息
     */
    public void show() {
        if (this.isForeground) {
            // A new AlertDialog is built on each call, and the field then points at the newest
            // one.
            this.alert = new AlertDialog.Builder(activity).create();
            this.alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (isForeground) {
                        alert.dismiss();
                    }
                }
            });
            // The wrapper reads onDismissListener when the dismissal happens, so it forwards
            // whichever listener is current at that moment.
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(dialog);
                    }
                }
            });
            // The dialog must be shown before its window is resized and its content replaced.
            // Width is 80% of the screen, rounded up; for example, 1080 px gives 864 px. Height
            // wraps the content.
            this.alert.show();
            Window window = alert.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            this.alert.setContentView(R.layout.dialog_ad_close);
            this.vip = alert.findViewById(R.id.dialog_ad_close_vip);
            vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isForeground) {
                        alert.dismiss();
                    }
                    activity.startActivity(new Intent(activity, VipActivity.class));
                }
            });
            this.rewardVip = alert.findViewById(R.id.dialog_ad_close_reward_vip);
            rewardVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The VIP reward video loads only when validLogin passes. Otherwise the dialog
                    // stays open.
                    if (operatorInfo.validLogin(activity, true)) {
                        if (isForeground) {
                            alert.dismiss();
                        }
                        if (onProgressListener != null) {
                            onProgressListener.onShow();
                        }
                        // Uses the reward type chosen by the latest updateData, which is Vip or
                        // Vip1 when this row is visible.
                        rewardVideoManager.loadAd(rewardType);
                    }
                }
            });
            this.rewardVipline = alert.findViewById(R.id.dialog_ad_close_reward_vip_line);
            this.reward = alert.findViewById(R.id.dialog_ad_close_reward);
            // The label joins two string resources: the reward text and the "no login needed"
            // suffix.
            reward.setText(MainApplication.getResString(R.string.ad_reward_close) + MainApplication.getResString(R.string.login_unrequired));
            reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isForeground) {
                        alert.dismiss();
                    }
                    if (onProgressListener != null) {
                        onProgressListener.onShow();
                    }
                    // This ad-removal reward always uses RewardType.Ad and needs no login.
                    rewardVideoManager.loadAd(RewardType.Ad);
                }
            });
            this.rewardline = alert.findViewById(R.id.dialog_ad_close_reward_line);
            alert.findViewById(R.id.dialog_ad_close_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isForeground) {
                        alert.dismiss();
                    }
                }
            });
            // The views were all bound above, and updateData relies on that.
            updateData();
        }
    }

    public void updateData() {
        // Passes only while a showing alert exists, which also means show has bound the views.
        // Calling this before show does nothing.
        if (isForeground && alert != null && alert.isShowing()) {
            this.rewardType = appManager.getVipFreeRewardType();
            // The prefix reads fee_add for existing VIP users and open otherwise, followed by the
            // close text.
            vip.setText((operatorInfo.isVip() ? MainApplication.getResString(R.string.fee_add) : MainApplication.getResString(R.string.open)) + MainApplication.getResString(R.string.ad_vip_close));
            // RewardType.None hides the VIP reward row and its divider together.
            if (this.rewardType == RewardType.None) {
                rewardVip.setVisibility(View.GONE);
                rewardVipline.setVisibility(View.GONE);
            } else {
                // Vip selects ad_reward_vip_close, and any other type selects
                // ad_reward_vip1_close. The login_required suffix is added only when the user is
                // not logged in.
                rewardVip.setText(MainApplication.getResString(this.rewardType == RewardType.Vip ?
                        R.string.ad_reward_vip_close :
                        R.string.ad_reward_vip1_close) + (operatorInfo.isLogin() ? "" : MainApplication.getResString(R.string.login_required)));
                rewardVip.setVisibility(View.VISIBLE);
                rewardVipline.setVisibility(View.VISIBLE);
            }
            // When ad-free is shielded, the no-login reward row and its divider are both hidden.
            if (appManager.isShieldAdFree()) {
                reward.setVisibility(View.GONE);
                rewardline.setVisibility(View.GONE);
            } else {
                reward.setVisibility(View.VISIBLE);
                rewardline.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 注册关闭进度条
     *
     * @param onProgressListener 进度
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        // Set to null by destroy(), after which the ad callbacks no longer touch any indicator.
        this.onProgressListener = onProgressListener;
    }

    /**
     * 关闭回调方法
     *
     * @param onDismissListener 回调
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
