/*
 * Runs the first-boot sequence that fetches, installs and loads the plugin SDK on the calling
 * thread, and hands results to a listener on the main thread. downloadAndLoad blocks while
 * runPipeline drives the update producer and waits on a latch. It then reads the newly installed
 * dynamic version, loads it through ExternalPackage, and binds the resulting real SDK into the
 * shell, SDKApiHolder and Loader. Each progress stage is recorded through
 * ShellCrashLiteHelper.onStage, and each failure is reported through reportCaught and onFail
 * before an early return.
 */
package com.kwad.sdk.api.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwad.sdk.api.KsInitStage;
import com.kwad.sdk.api.SDKApiHolder;
import com.kwad.sdk.api.core.IKsAdSDK;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 首启插件下载器
 */
public class PluginFirstBootLoader {
    private static final String TAG = "PluginFirstBootLoader";

    private final Context mContext;
    private final ShellKsAdSDK mShellSdk;
    private final ShellFirstBootListener mListener;
    /**
     * All listener callbacks are posted through this handler, so they run later, in post order,
     * after downloadAndLoad has moved on.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public PluginFirstBootLoader(Context context, ShellKsAdSDK shellSdk, ShellFirstBootListener listener) {
        // Keeps the application context rather than the context passed in; a null context stays
        // null and is passed unchanged to the later steps.
        mContext = context != null ? context.getApplicationContext() : null;
        mShellSdk = shellSdk;
        mListener = listener;
    }

    /**
     * 阻塞调用：下载、安装并加载插件，结果在主线程回调。
     */
    public void downloadAndLoad() {
        // The call blocks until the whole sequence ends, so running it on the main thread holds up
        // the main looper, and no posted listener callback runs before it returns.
        notifyProgress(KsInitStage.DOWNLOAD_START, "start download plugin apk");
        long startMs = System.currentTimeMillis();
        try {
            // A non-null result means the update pipeline failed or threw; it is reported with the
            // install-failed code -103 and stage INSTALL, not as a download failure.
            Throwable pipelineError = runPipeline();
            if (pipelineError != null) {
                notifyFail(ShellFirstBootException.ERROR_CODE_INSTALL_FAILED,
                        "pipeline failed: " + pipelineError.getMessage(), "INSTALL", startMs, pipelineError);
                return;
            }

            // An empty version here means the pipeline recorded nothing usable, so the stored
            // current version is left unchanged.
            String newDynamicVersion = DVersionUtils.getNewDynamicVersion(mContext);
            if (TextUtils.isEmpty(newDynamicVersion)) {
                notifyFail(ShellFirstBootException.ERROR_CODE_INSTALL_FAILED,
                        "newDynamicVersion empty after install", "INSTALL", startMs, null);
                return;
            }

            // The current version is stored before the dex is loaded, so if loading fails below,
            // the stored value already names the new version.
            DVersionUtils.setCurrentDynamicVersion(mContext, newDynamicVersion);
            notifyProgress(KsInitStage.INSTALL_SUCCESS, "install success, version=" + newDynamicVersion);

            // 加载插件 dex
            notifyProgress(KsInitStage.LOAD_DEX_START, "start load plugin dex");
            ExternalPackage external;
            try {
                // Any throwable from loading is reported with code -104 and stage LOAD_DEX, the
                // same as a null package or a null SDK below.
                external = ExternalPackage.create(mContext, mShellSdk.getClass().getClassLoader(), newDynamicVersion);
            } catch (Throwable t) {
                notifyFail(ShellFirstBootException.ERROR_CODE_LOAD_PLUGIN_FAILED,
                        "ExternalPackage.create error: " + t.getMessage(), "LOAD_DEX", startMs, t);
                return;
            }
            if (external == null) {
                notifyFail(ShellFirstBootException.ERROR_CODE_LOAD_PLUGIN_FAILED,
                        "ExternalPackage.create returned null", "LOAD_DEX", startMs, null);
                return;
            }

            IKsAdSDK realSdk = external.getKsSdk();
            if (realSdk == null) {
                notifyFail(ShellFirstBootException.ERROR_CODE_LOAD_PLUGIN_FAILED,
                        "realSdk null from ExternalPackage", "LOAD_DEX", startMs, null);
                return;
            }

            // 把壳层已有的状态转发给 realSdk（防状态空洞）
            mShellSdk.forwardCachedStateTo(realSdk);
            // 绑定真正的 realSdk 到壳层封装 + Loader
            mShellSdk.setRealSdk(realSdk);
            // Both registrations follow setRealSdk, so the shell, SDKApiHolder and Loader all hold
            // the same realSdk instance.
            SDKApiHolder.holdSDK(realSdk);
            Loader.get().applyRealSdk(realSdk, external);
            realSdk.setIsExternal(true);
            // 初始化模块
            notifyProgress(KsInitStage.INIT_MODULE_START, "start init plugin module");
            // INIT_MODULE_START is posted immediately before success; this method emits neither
            // INIT_MODULE_SUCCESS nor INIT_MODULE_FAIL.
            notifySuccess(realSdk);

        } catch (Throwable t) {
            // Throwables from inside the outer try, including the binding calls, land here with
            // code -100 and stage UNKNOWN; the DOWNLOAD_START notification comes before the try,
            // so it is not covered.
            notifyFail(ShellFirstBootException.ERROR_CODE_DOWNLOAD_FAILED,
                    "downloadAndLoad error: " + t.getMessage(), "UNKNOWN", startMs, t);
        }
    }

    /** 跑一次更新管道并阻塞等待结果，成功返回 null，否则返回失败原因 */
    private Throwable runPipeline() {
        // The consumer callbacks may run on another thread, so the atomics carry ok and err back
        // to this thread once the latch is released.
        final AtomicBoolean ok = new AtomicBoolean(false);
        final AtomicReference<Throwable> err = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            ProducerFactory.newUpdateProducer().produceResults(new UpdaterProvider() {
                        @Override
                        public Context getContext() {
                            return mContext;
                        }

                        @Override
                        public String getUpdateUrl() {
                            return Updater.getConfigUrl();
                        }

                        @Override
                        public IKsAdSDK getKSSDK() {
                            return mShellSdk;
                        }
                    }, new ProducerFactory.Consumer<Boolean>() {
                        @Override
                        public void onNewResult(Boolean success) {
                            ApiLogger.d(TAG, "pipeline onNewResult: " + success);
                            // Only an explicit Boolean.TRUE counts as success; null and false both
                            // leave ok false.
                            ok.set(Boolean.TRUE.equals(success));
                            latch.countDown();
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            ApiLogger.e(TAG, "pipeline onFailure", t);
                            err.set(t);
                            ok.set(false);
                            latch.countDown();
                        }
                    });

            // Waits without a timeout until one of the two callbacks counts down; an interrupt
            // throws here and is returned as the failure.
            latch.await();
        } catch (Throwable t) {
            ApiLogger.e(TAG, "runPipeline error", t);
            return t;
        }

        // A reported failure takes priority; otherwise true maps to null, meaning success, and
        // false or null maps to a synthetic RuntimeException.
        if (err.get() != null) {
            return err.get();
        }
        return ok.get() ? null : new RuntimeException("pipeline finished without result");
    }

    private void notifyProgress(final int stage, final String msg) {
        // The stage is recorded as a string before the listener check, so crash reports see the
        // latest stage even when there is no listener.
        ShellCrashLiteHelper.onStage(String.valueOf(stage), msg);
        if (mListener == null) return;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mListener.onProgress(stage, msg);
            }
        });
    }

    private void notifySuccess(final IKsAdSDK realSdk) {
        if (mListener == null) return;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mListener.onSuccess(realSdk);
            }
        });
    }

    /**
     * 失败回调：静默上报。
     */
    private void notifyFail(final int code, final String msg, final String stage,
                            final long startMs, final Throwable cause) {
        // Elapsed time runs from the start of downloadAndLoad; for example, a failure 1500 ms
        // later reports durationMs=1500. The exception is reported even when no listener is set.
        long costMs = System.currentTimeMillis() - startMs;
        ShellCrashLiteHelper.reportCaught(
                new ShellFirstBootException(code, stage, msg, costMs, cause));
        if (mListener == null) return;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFail(code, msg);
            }
        });
    }
}
