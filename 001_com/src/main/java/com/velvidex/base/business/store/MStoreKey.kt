/*
 * Holds the string keys under which values are stored locally, grouped by the comment above each
 * group: ad skip counts, first open and open counts, the comment screen flag, debug switches, push
 * IDs, push vendor configuration, the real-name toast flag and the API host suffix. Every string
 * must stay distinct, since two constants with the same text would read and write the same stored
 * entry.
 */
package com.velvidex.base.business.store

/**
 * 本地存储的 key
 */
object MStoreKey {

    //插屏广告跳过的次数
    const val KEY_AD_INSERT_SKIP_NUM = "key_ad_insert_skip_num"

    //isApp第一次打开
    const val APP_FIRST_OPEN = "app_first_open"

    //应用打开次数
    const val KEY_OPEN_APP_TIMES = "key_open_app_times"

    /**
     * 是否显示评论前台UI的界面
     */
    const val KEY_OPEN_COMMENT = "has_show_open_comment"

    //打印日志开关
    const val KEY_DEBUG_LOG_SWITCH = "key_debug_log_switch"
    /**
     * Keys for the app version name and code, kept beside the other debug settings.
     */
    const val KEY_DEBUG_APP_VERSION_NAME = "key_debug_app_version_name"
    const val KEY_DEBUG_APP_VERSION_CODE = "key_debug_app_version_code"

    //网络切换
    const val KEY_DEBUG_NET_SWITCH = "key_debug_net_switch"
    const val KEY_DEBUG_CHANNEL_SET = "key_debug_channel_set"

    //推送ID
    const val KEY_PUSH_ID = "key_push_id"
    /**
     * Per-vendor push ID keys, stored apart from the generic KEY_PUSH_ID.
     */
    const val KEY_PUSH_ID_XIAOMI = "key_push_id_xiaomi"
    const val KEY_PUSH_ID_HONOR = "key_push_id_honor"
    const val KEY_PUSH_ID_VIVO = "key_push_id_vivo"

    //广告跳过+ecpm
    const val KEY_DEBUG_AD_SKIP = "key_debug_ad_skip"
    /**
     * Paired with KEY_DEBUG_AD_SKIP to hold the ecpm value named in the group comment.
     */
    const val KEY_DEBUG_AD_SKIP_ECPM = "key_debug_ad_skip_ecpm"

    //调试开关-显示手动配置开关
    const val KEY_DEBUG_SHOW_MANUAL_SWITCH = "key_debug_show_manual_switch"


    //推送厂商配置
    const val KEY_XIAOMI_APP_KEY = "key_xiaomi_app_key"
    /**
     * Each vendor credential has its own key, so one can change without touching the others.
     */
    const val KEY_XIAOMI_APP_ID = "key_xiaomi_app_id"
    const val KEY_OPPO_APP_KEY = "key_oppo_app_key"
    const val KEY_OPPO_PUSH_SECRET = "key_oppo_push_secret"

    //未实名提示 toast 展示
    const val KEY_HAS_SHOW_REAL_NAME_TOAST = "has_show_real_name_toast"

    //接口域名
    const val KEY_HOST_SUFFIX = "key_host_suffix"

}
