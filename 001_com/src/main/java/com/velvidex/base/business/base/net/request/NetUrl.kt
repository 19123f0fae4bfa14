/*
 * Holds request paths as compile-time constants, each starting with a slash so it can follow a
 * host string.
 */
package com.velvidex.base.business.base.net.request

object NetUrl {
    const val COMMON = "/app/common"

    const val LOCK_GAME = "/xjt/stftk"

    const val LOCK_LOGIN = "/ntv/tfsi"
    const val LOCK_ONE = "/sf/mts"
    const val LOCK_TWO = "/sf/kalf"

    const val LOG_CONFIG = "/ay/ac/qr"//日志配置

    const val G1_LOOK_VIDEO = "/ad/lookVideo"

    const val G5_LOOK_VIDEO = "/look/ad/video"

    const val GO_COMMENT = "/gpt/evt/android/plfg" //去评论

    const val REAL_NAME = "/real/name"
    /**
     * Unlike most paths here, this one sits under /bp-extra-service rather than /bp.
     */
    const val REAL_NAME_AUTH = "/bp-extra-service/cert/match"
    const val UNREGISTER_ACCOUNT = "/bp/user/cancelUser"

    const val USER_REGISTER = "/bp/user/register"

    const val BIND_WECHAT = "/bp/user/bindOrLoginByWechat"

    /** 注册小米推送token到服务端*/
    const val REGISTER_PUSH_XIAOMI = "/push/message/mi/register"
    const val REGISTER_PUSH_VIVO = "/push/message/vivo/register"
    const val REGISTER_PUSH_HONOR = "/push/message/honor/register"

    /**
     * A generic register-id path, separate from the vendor-specific push registration paths above.
     */
    const val REGISTER_PUSH = "/push/message/saveRegisterId"
}
