/*
 * Keeps one process-wide flag telling whether any network is connected, and tells registered
 * listeners on the UI thread when it flips. registerNetworkCallback adds a listener and starts
 * monitoring lazily. The ConnectivityManager callback keeps a set of live networks and changes the
 * flag only on transitions, after which onNetworkChanged posts the new state to every listener.
 * stopMonitoring unregisters the callback, and isNetworkAvailable then queries ConfigManager
 * directly.
 */
package com.fenvatix.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.fenvatix.MainApplication;
import com.fenvatix.listener.OnValueChangedListener;
import com.fenvatix.task.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络检测
 */
public class NetworkMonitor {
    /**
     * Guards the lazy creation in getInstance so concurrent first calls build one instance.
     */
    private static final Object sLock = new Object();
    private static NetworkMonitor networkMonitor;

    /**
     * 是否可用
     */
    private final AtomicBoolean isAvailable = new AtomicBoolean();

    /**
     * 当前可用的网络
     */
    private final Set<Network> availableNetworks = Collections.synchronizedSet(new HashSet<Network>());

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        /**
         * 网络可用，状态由不可用变为可用时通知
         *
         * @param network 可用的网络
         */
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            availableNetworks.add(network);
            // getAndSet returns the previous value, so only a change from unavailable to available
            // notifies. If Wi-Fi comes up and then mobile data does, the first call notifies and
            // the second only adds to the set.
            if (!isAvailable.getAndSet(true)) {
                onNetworkChanged();
            }
        }

        /**
         * 网络断开，状态由可用变为不可用时通知
         *
         * @param network 断开的网络
         */
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            availableNetworks.remove(network);
            // Only losing the last network changes available to unavailable and notifies; a
            // repeated onLost while already unavailable is silent.
            if (availableNetworks.isEmpty() && isAvailable.getAndSet(false)) {
                onNetworkChanged();
            }
        }
    };

    /**
     * 连接事件
     */
    private ConnectivityManager connectivityManager;

    /**
     * A plain list that does not remove duplicates. Registering the same listener twice makes it
     * fire twice, and one unregister removes only one of the entries.
     */
    private final List<OnValueChangedListener<Boolean>> onNetworkChangedListeners = new ArrayList<>();

    public static NetworkMonitor getInstance() {
        synchronized (sLock) {
            if (networkMonitor == null) {
                networkMonitor = new NetworkMonitor();
            }
        }
        return networkMonitor;
    }

    private NetworkMonitor() {
        // Seeds the flag from the current state so it is meaningful before any callback arrives.
        isAvailable.set(ConfigManager.isNetWork());
    }

    private void onNetworkChanged() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, not when it is posted. Two quick flips
                // can therefore deliver the same latest value twice.
                boolean isNetWork = isAvailable.get();
                for (OnValueChangedListener<Boolean> listener : onNetworkChangedListeners) {
                    listener.onChanged(isNetWork);
                }
            }
        });
    }

    public void registerNetworkCallback(OnValueChangedListener<Boolean> listener) {
        onNetworkChangedListeners.add(listener);
        // Each registration calls startMonitoring, which does nothing once monitoring is active.
        startMonitoring();
    }

    public void unregisterNetworkCallback(OnValueChangedListener<Boolean> listener) {
        onNetworkChangedListeners.remove(listener);
    }

    /**
     * 开启网络监听
     */
    public void startMonitoring() {
        try {
            // A non-null connectivityManager marks monitoring as active and stops the callback
            // being registered twice.
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) MainApplication.getService(Context.CONNECTIVITY_SERVICE);
                isAvailable.set(ConfigManager.isNetWork());
                // The flag is re-seeded and the set emptied so both are rebuilt from the callbacks
                // that follow registration.
                availableNetworks.clear();
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
            }
        } catch (Throwable ignored) {
        }
    }

    public void stopMonitoring() {
        if (this.connectivityManager != null) {
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            // Clearing the field lets a later startMonitoring register again, and sends
            // isNetworkAvailable back to direct queries.
            this.connectivityManager = null;
        }
    }

    /**
     * 是否存在连接网络
     *
     * @return 联接网络
     */
    public boolean isNetworkAvailable() {
        // While not monitoring, the flag may be stale, so the state is queried fresh on each call.
        if (this.connectivityManager == null) {
            return ConfigManager.isNetWork();
        }
        return isAvailable.get();
    }
}
