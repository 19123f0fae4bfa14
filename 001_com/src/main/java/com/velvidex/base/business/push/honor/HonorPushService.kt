/*
 * Receives Honor push callbacks. New tokens go to AppHonorPush for upload, and data messages are
 * only logged.
 */
package com.velvidex.base.business.push.honor

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.velvidex.base.library.tool.log.MLog

/**
 * 荣耀推送消息服务：
 * onNewToken 时保存当前 Push id 到服务器。
 * onMessageReceived 时记录透传消息。
 */
class HonorPushService : HonorMessageService() {

    companion object {
        private const val TAG = "HonorPush"
    }

    /** 保存荣耀推送 pushToken 到服务器 */
    override fun onNewToken(pushToken: String) {
        MLog.d(TAG, "onNewToken: $pushToken")
        // Empty, unchanged and concurrent tokens are filtered inside saveRegIdIfNeeded, not here.
        AppHonorPush.saveRegIdIfNeeded(pushToken)
    }

    override fun onMessageReceived(msg: HonorPushDataMsg) {
        // The payload is logged only; no other action is taken on it.
        MLog.d(TAG, "onMessageReceived: msgId=${msg.msgId}, type=${msg.type}, data=${msg.data}")

    }
}
