package com.kwad.sdk.api.loader;

import com.kwad.sdk.api.core.IKsAdSDK;

/**
 * 首启插件下载 + 插件加载的进度与结果回调接口。
 */
public interface ShellFirstBootListener {

    /**
     * 进度回调，主线程。
     *
     * @param stage 阶段码，见 {@link com.kwad.sdk.api.KsInitStage}
     * @param msg   人类可读说明
     */
    void onProgress(int stage, String msg);

    /**
     * 成功回调，主线程。
     *
     * @param realSdk 已加载好的真实 SDK 入口
     */
    void onSuccess(IKsAdSDK realSdk);

    /**
     * 失败回调，主线程。
     *
     * @param code 错误码，见 {@link ShellFirstBootException}
     * @param msg  错误说明
     */
    void onFail(int code, String msg);
}
