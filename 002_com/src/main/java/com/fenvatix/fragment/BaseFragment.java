/*
 * Gives fragments an opt-in network listener that follows their visibility. A subclass calls
 * registerNetworkCallback; the listener is removed when the fragment pauses or is hidden and added
 * again when it resumes visible. onNetworkAvailable fires when the state goes from unavailable to
 * available while the fragment is added and its activity is running. initData runs once the view
 * exists and the monitor has been fetched.
 */
package com.fenvatix.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.config.NetworkMonitor;
import com.fenvatix.listener.OnValueChangedListener;

public class BaseFragment extends Fragment {

    private NetworkMonitor networkMonitor;

    /**
     * Acts only on a real change, so repeated reports of the same value are ignored; the stored
     * state updates even when the fragment is detached, but the hook is then skipped.
     */
    private final OnValueChangedListener<Boolean> onNetworkChangedListener = new OnValueChangedListener<Boolean>() {

        @Override
        public void onChanged(Boolean isAvailable) {
            if (isNetworkAvailable != isAvailable) {
                isNetworkAvailable = isAvailable;
                if (isAvailable && isAdded() && ConfigManager.isRunning(getActivity())) {
                    onNetworkAvailable();
                }
            }
        }

    };

    /**
     * Seeded from the monitor in onViewCreated, so the first callback compares against the real
     * state rather than this default.
     */
    private boolean isNetworkAvailable = false;

    /**
     * True while the listener is registered, which blocks double registration.
     */
    private boolean isNetworkCallbacking;

    /**
     * Set only when a registered listener is paused, so resuming brings back only callbacks the
     * subclass asked for.
     */
    private boolean isNetworkCallbackPaused;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkMonitor = NetworkMonitor.getInstance();
        isNetworkAvailable = networkMonitor.isNetworkAvailable();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment stays paused on resume; onHiddenChanged resumes it once it is shown.
        if (!isHidden()) {
            resumeNetworkCallback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseNetworkCallback();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseNetworkCallback();
        } else {
            resumeNetworkCallback();
        }
    }

    /**
     * 注册网络监听回调
     */
    protected void registerNetworkCallback() {
        // Has no effect before onViewCreated, because the monitor is still null then.
        if (networkMonitor != null && !isNetworkCallbacking) {
            isNetworkCallbacking = true;
            networkMonitor.registerNetworkCallback(onNetworkChangedListener);
        }
    }

    /**
     * 取消网络监听回调
     */
    protected void unregisterNetworkCallback() {
        // Clearing the pause flag first stops a later resume or show from registering again.
        isNetworkCallbackPaused = false;
        stopNetworkCallback();
    }

    /**
     * 恢复网络监听回调
     */
    private void resumeNetworkCallback() {
        if (isNetworkCallbackPaused) {
            isNetworkCallbackPaused = false;
            registerNetworkCallback();
            if (networkMonitor != null) {
                // Feeds the current state in at once, so a network that returned while paused
                // still triggers onNetworkAvailable.
                onNetworkChangedListener.onChanged(networkMonitor.isNetworkAvailable());
            }
        }
    }

    /**
     * 暂停网络监听回调
     */
    private void pauseNetworkCallback() {
        if (isNetworkCallbacking) {
            isNetworkCallbackPaused = true;
            stopNetworkCallback();
        }
    }

    /**
     * 停止网络监听回调
     */
    private void stopNetworkCallback() {
        isNetworkCallbacking = false;
        if (networkMonitor != null) {
            networkMonitor.unregisterNetworkCallback(onNetworkChangedListener);
        }
    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 网络可用时回调
     */
    protected void onNetworkAvailable() {

    }

}
