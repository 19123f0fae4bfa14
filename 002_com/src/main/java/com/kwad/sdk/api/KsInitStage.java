/*
 * Integer stage codes for first-boot plugin setup: positive values 1 to 8 follow the steps from
 * download through module init in order, and negative values -1 to -4 mark failure of the
 * download, install, dex-load and module-init steps.
 */
package com.kwad.sdk.api;

import com.kwad.sdk.api.core.KsAdSdkApi;

/**
 * SDK 插件首启初始化阶段码定义。
 */
@KsAdSdkApi
public final class KsInitStage {
    // SDK 初始化状态
    public static final int DOWNLOAD_START   = 1;
    public static final int DOWNLOAD_PROGRESS = 2;
    public static final int DOWNLOAD_SUCCESS  = 3;
    public static final int DOWNLOAD_FAIL     = -1;
    public static final int INSTALL_START   = 4; // 安装开始
    public static final int INSTALL_SUCCESS = 5; // 安装成功
    public static final int INSTALL_FAIL    = -2; // 安装失败
    public static final int LOAD_DEX_START   = 6; // 开始加载 dex 包
    public static final int LOAD_DEX_FAIL    = -3; // 加载 dex 包失败
    public static final int INIT_MODULE_START   = 7; // 开始初始化模块
    public static final int INIT_MODULE_SUCCESS    = 8; // 模块初始化成功
    public static final int INIT_MODULE_FAIL    = -4; // 模块初始化失败

    /**
     * The private constructor keeps this a constants-only holder.
     */
    private KsInitStage() {}
}
