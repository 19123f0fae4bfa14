/*
 * Adds per-screen subscriptions to the shared OperatorInfo on top of BaseOtherActivity. Unless the
 * activity is already finishing, onCreate registers a skin listener. It also registers one more
 * listener for each of the ad-change, ad-freed and user-change flags a subclass turns on, and each
 * forwards to its matching hook. onDestroy removes whichever of the four were created. Views
 * handed to setBackgroundView are kept and painted with the skin colour at once and again on each
 * skin change. The status bar is painted too, unless isShowStatusBar is turned off.
 */
package com.fenvatix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnAdChangedListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.skin.Skin;
import com.fenvatix.statusbar.StatusBarCompat;

/**
 * 应用界面基类：在 BaseOtherActivity 之上提供皮肤、广告、免广告与用户变化回调（onDestroy 时注销），
 * 用皮肤色绘制 setBackgroundView 的控件与状态栏。带 reStart 参数打开且为任务栈底时，关闭后打开主界面。
 */
public abstract class BaseActivity extends BaseOtherActivity {

    /**
     * A single shared instance: every listener below is added to it and later removed from it.
     */
    protected OperatorInfo operatorInfo = OperatorInfo.getInstance();

    /**
     * Starts empty, so a skin change before setBackgroundView repaints only the status bar.
     */
    private View[] backgroundViews = new View[0];
    private OnActionListener onSkinChangedListener;
    private OnAdChangedListener onAdChangedListener;
    private OnActionListener onAdFreedListener;
    private OnActionListener onUserChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isEnabled failed, super.onCreate has already called finish. Returning here
        // registers no listeners, so onDestroy finds all four fields null and removes nothing.
        if (isFinishing()) {
            return;
        }
        if (hasSoftBoard()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // The skin is read again from ConfigManager each time this fires, not taken from the
        // event.
        onSkinChangedListener = new OnActionListener() {
            @Override
            public void onAction() {
                onSkinChanged(ConfigManager.getSelectedSkin(BaseActivity.this));
            }
        };
        operatorInfo.addOnSkinChangedListener(onSkinChangedListener);
        // Each optional listener is built only when its flag is on, so a null field later means it
        // was never added.
        if (isAdChanged()) {
            onAdChangedListener = new OnAdChangedListener() {
                @Override
                public void onChanged(boolean isShieldAd) {
                    onAdChanged(isShieldAd);
                }
            };
            operatorInfo.addOnAdChangedListener(onAdChangedListener);
        }
        if (isAdFreed()) {
            onAdFreedListener = new OnActionListener() {
                @Override
                public void onAction() {
                    onAdFreed();
                }
            };
            operatorInfo.addOnAdFreedListener(onAdFreedListener);
        }
        if (isUserChanged()) {
            onUserChangedListener = new OnActionListener() {
                @Override
                public void onAction() {
                    onUserChanged();
                }
            };
            operatorInfo.addOnUserChangedListener(onUserChangedListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hasSoftBoard()) {
            ConfigManager.hideSoftBoard(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Each non-null field was added in onCreate, so every listener added there is handed back
        // here before super.onDestroy.
        if (onSkinChangedListener != null) {
            operatorInfo.removeOnSkinChangedListener(onSkinChangedListener);
        }
        if (onAdChangedListener != null) {
            operatorInfo.removeOnAdChangedListener(onAdChangedListener);
        }
        if (onAdFreedListener != null) {
            operatorInfo.removeOnAdFreedListener(onAdFreedListener);
        }
        if (onUserChangedListener != null) {
            operatorInfo.removeOnUserChangedListener(onUserChangedListener);
        }
        super.onDestroy();
    }

    /**
     * Opened from a notification or a message as the only screen of its task: the main screen
     * opens as this one closes, so Back leads into the app instead of out of it.
     */
    @Override
    public void finish() {
        // MainActivity is excluded so it never reopens itself. The extra defaults to false, so
        // ordinary launches never take this branch.
        if (!(this instanceof MainActivity) && isTaskRoot() && getIntent().getBooleanExtra("reStart", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            // setPackage limits the intent to this app's own package.
            intent.setPackage(getPackageName());
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * 是否用皮肤色绘制状态栏，默认是
     */
    protected boolean isShowStatusBar() {
        return true;
    }

    /**
     * 是否有输入框：是则键盘弹出时调整布局，离开时收起键盘
     */
    protected boolean hasSoftBoard() {
        return false;
    }

    /**
     * 是否接收广告变化（onAdChanged）
     */
    protected boolean isAdChanged() {
        return false;
    }

    /**
     * 广告变化，isShieldAd 为 true 时应清除广告
     */
    protected void onAdChanged(boolean isShieldAd) {

    }

    /**
     * 是否接收免广告（onAdFreed）
     */
    protected boolean isAdFreed() {
        return false;
    }

    protected void onAdFreed() {

    }

    /**
     * 是否接收用户变化（onUserChanged）
     */
    protected boolean isUserChanged() {
        return false;
    }

    protected void onUserChanged() {

    }

    /**
     * 皮肤变化：默认重绘背景控件与状态栏
     */
    protected void onSkinChanged(Skin skin) {
        paintBackground(skin);
    }

    /**
     * 设置用皮肤色绘制背景的控件（标题栏等），并立即绘制
     */
    protected void setBackgroundView(View... views) {
        // The array is replaced, not extended, so a second call drops the views passed before.
        backgroundViews = views;
        paintBackground(ConfigManager.getSelectedSkin(this));
    }

    private void paintBackground(Skin skin) {
        // Null entries are skipped, so a view missing from the layout is simply left out.
        for (View view : backgroundViews) {
            if (view != null) {
                view.setBackgroundColor(skin.bg);
            }
        }
        if (isShowStatusBar()) {
            StatusBarCompat.setStatusBarColor(this, skin.bg);
        }
    }
}
