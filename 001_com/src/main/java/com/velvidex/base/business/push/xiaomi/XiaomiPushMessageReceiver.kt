/*
 * Receives Xiaomi push callbacks. Clicks go to AppXiaomiPush.handleNotificationClick, arrivals are
 * only logged, and both command callbacks share one handler. That handler passes a successful
 * registration's regId on for upload. Since the same registration can arrive through either
 * callback, the duplicate checks in saveRegIdIfNeeded stop a second upload.
 */
package com.velvidex.base.business.push.xiaomi

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import com.velvidex.base.library.tool.log.MLog

/**
 * 小米透传消息接收器：
 * 负责处理点击/到达/注册回调，并记录日志。
 */
class XiaomiPushMessageReceiver : PushMessageReceiver() {

    companion object {
        private const val TAG = "XiaomiPush"
    }

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        MLog.d(TAG, "onNotificationMessageClicked: ${message.content}")
        AppXiaomiPush.handleNotificationClick(context, message.content)
    }

    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        MLog.d(TAG, "onNotificationMessageArrived: ${message.content}")
    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        MLog.d(
            TAG,
            "onCommandResult: command=${message.command}, resultCode=${message.resultCode}, reason=${message.reason}"
        )
        // Every command result is routed here. The handler below ignores anything that is not a
        // register command.
        handleRegisterResult(message)
    }

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        MLog.d(
            TAG,
            "onReceiveRegisterResult: command=${message.command}, resultCode=${message.resultCode}, reason=${message.reason}"
        )
        handleRegisterResult(message)
    }

    /** 统一处理注册回调，保存小米 Push id */
    private fun handleRegisterResult(message: MiPushCommandMessage) {
        // Other commands, such as topic or alias results, are ignored.
        if ("register" != message.command) {
            return
        }

        // A result code of 0 means success. Any other code is skipped, and no regId is saved.
        if (0L != message.resultCode) {
            return
        }

        // The regId is the first command argument. A null or empty argument list gives "", so
        // nothing is saved.
        val regId = message.commandArguments?.firstOrNull().orEmpty()
        if (regId.isNotBlank()) {
            AppXiaomiPush.saveRegIdIfNeeded(regId)
        }
    }
}
