/*
 * Runs the screen setup template and keeps a network watch that follows the activity's visibility.
 * onCreate applies the font scale before super.onCreate. It then either finishes when isEnabled is
 * false, or records the current network state and calls initView and then initData. A subclass
 * turns the watch on with registerNetworkCallback. onPause stops it but remembers it was on,
 * onResume registers it again and replays the current state, and onDestroy drops it for good.
 * onNetworkAvailable fires only on a change to available while the screen is running.
 */
package com.fenvatix;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.config.NetworkMonitor;
import com.fenvatix.listener.OnValueChangedListener;

/**
 * 界面基类：isEnabled 为 false 时直接关闭；否则依次调用 initView、initData，关闭时调用 destroyView。
 * 提供网络恢复回调（仅在网络由不可用变为可用、且界面处于前台时回调 onNetworkAvailable）。
 */
public abstract class BaseOtherActivity extends AppCompatActivity {

    /**
     * reloadNetData 的重载标记：为 false 时 reloadNetData 只把它置为 true 而不加载
     */
    protected boolean canReloadNetData = false;

    private NetworkMonitor networkMonitor;

    /**
     * Compares against the last known state, so repeated reports of the same value do nothing. For
     * example, false then true fires the hook once, and a second true does not fire it again.
     */
    private final OnValueChangedListener<Boolean> onNetworkChangedListener = new OnValueChangedListener<Boolean>() {

        @Override
        public void onChanged(Boolean isAvailable) {
            if (isNetworkAvailable != isAvailable) {
                isNetworkAvailable = isAvailable;
                if (isAvailable && ConfigManager.isRunning(BaseOtherActivity.this)) {
                    onNetworkAvailable();
                }
            }
        }

    };

    /**
     * Set from the monitor in onCreate and stays false until then.
     */
    private boolean isNetworkAvailable = false;

    /**
     * True while onNetworkChangedListener is registered, which keeps registerNetworkCallback from
     * adding it twice.
     */
    private boolean isNetworkCallbacking;

    /**
     * True only between an onPause that stopped a running watch and the next onResume or
     * unregisterNetworkCallback.
     */
    private boolean isNetworkCallbackPaused;

    /**
     * Stays false when isEnabled failed, so onDestroy skips teardown for a screen that never built
     * its views.
     */
    private boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done first, ahead of super.onCreate and any layout inflation in initView.
        ConfigManager.configFontScale(getResources());
        super.onCreate(savedInstanceState);
        if (!isEnabled()) {
            finish();
            return;
        }
        isInit = true;
        networkMonitor = NetworkMonitor.getInstance();
        isNetworkAvailable = networkMonitor.isNetworkAvailable();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeNetworkCallback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseNetworkCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isInit) {
            unregisterNetworkCallback();
            destroyView();
        }
    }

    /**
     * 界面是否可用（如必需的参数是否齐全），默认可用
     */
    protected boolean isEnabled() {
        return true;
    }

    /**
     * 初始化界面（setContentView 与查找控件）
     */
    protected abstract void initView();

    /**
     * 初始化数据，在 initView 之后调用
     */
    protected void initData() {

    }

    /**
     * 释放资源，在 onDestroy 中调用
     */
    protected void destroyView() {

    }

    /**
     * 加载网络数据
     */
    protected void loadNetData() {

    }

    /**
     * 重新加载网络数据：canReloadNetData 为 true 时加载，否则只置为 true
     */
    protected void reloadNetData() {
        // The first call after the flag is cleared only sets it, and each later call runs
        // loadNetData.
        if (canReloadNetData) {
            loadNetData();
        } else {
            canReloadNetData = true;
        }
    }

    /**
     * 网络可用时回调
     */
    protected void onNetworkAvailable() {

    }

    /**
     * 注册网络监听回调
     */
    protected void registerNetworkCallback() {
        if (networkMonitor != null && !isNetworkCallbacking) {
            isNetworkCallbacking = true;
            networkMonitor.registerNetworkCallback(onNetworkChangedListener);
        }
    }

    /**
     * 取消网络监听回调
     */
    protected void unregisterNetworkCallback() {
        // Clearing the pause flag keeps a later onResume from registering the watch again.
        isNetworkCallbackPaused = false;
        stopNetworkCallback();
    }

    /**
     * 恢复暂停时停止的回调，并补发暂停期间的网络变化
     */
    private void resumeNetworkCallback() {
        if (isNetworkCallbackPaused) {
            isNetworkCallbackPaused = false;
            registerNetworkCallback();
            if (networkMonitor != null) {
                // Replays a state change missed while paused. The listener's own comparison turns
                // this into a no-op when nothing changed.
                onNetworkChangedListener.onChanged(networkMonitor.isNetworkAvailable());
            }
        }
    }

    /**
     * Only a watch that was actually running is marked paused, so onResume never starts one the
     * subclass did not ask for.
     */
    private void pauseNetworkCallback() {
        if (isNetworkCallbacking) {
            isNetworkCallbackPaused = true;
            stopNetworkCallback();
        }
    }

    private void stopNetworkCallback() {
        isNetworkCallbacking = false;
        if (networkMonitor != null) {
            networkMonitor.unregisterNetworkCallback(onNetworkChangedListener);
        }
    }
}
