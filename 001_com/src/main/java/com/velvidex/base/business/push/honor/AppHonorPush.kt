/*
 * Registers the device with Honor push and uploads the token Honor returns to the app's server.
 * initPush and reRegister both check the manifest app id and device support before calling the
 * SDK. HonorPushService later passes the new token to saveRegIdIfNeeded. That method skips tokens
 * already saved locally, lets only one upload run at a time, and stores the token locally only
 * after the server confirms it.
 */
package com.velvidex.base.business.push.honor

import android.content.pm.PackageManager
import com.hihonor.push.sdk.HonorPushClient
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.push.IAppPush
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog
import java.util.concurrent.atomic.AtomicBoolean

object AppHonorPush : IAppPush {
    private const val TAG = "AppHonorPush"
    /** 是否正在保存 pushToken，防止重复回调导致重复提交 */
    val savingRegId = AtomicBoolean(false)


    override fun initPush() {
        if (!checkPushParams()) {
            return
        }
        try {
            // SDK exceptions are logged and swallowed, so a failed init never reaches the caller.
            HonorPushClient.getInstance().init(BaseApp.getInstance(), true)
        } catch (e: Exception) {
            MLog.e(TAG, "initPush error: ${e.message}")
        }
    }

    override fun reRegister() {
        if (!checkPushParams()) {
            return
        }
        try {
            // Does exactly what initPush does, with the same parameter check and the same init
            // call.
            HonorPushClient.getInstance().init(BaseApp.getInstance(), true)
        } catch (e: Exception) {
            MLog.e(TAG, "reRegister error: ${e.message}")
        }
    }

    /** 保存荣耀推送 pushToken 到服务器 */
    fun saveRegIdIfNeeded(pushToken: String) {
        if (pushToken.isBlank()) {
            return
        }
        // 本地已保存过相同 pushToken，跳过重复上传
        val saved = MStore.getString("key_push_id_honor", "")
        if (saved == pushToken) {
            MLog.d(TAG, "pushToken unchanged, skip upload: $pushToken")
            return
        }
        // 避免 onNewToken 回调短时间内重复触发导致多次提交
        if (!savingRegId.compareAndSet(false, true)) {
            MLog.d(TAG, "saveRegId already in progress, skip duplicate: $pushToken")
            return
        }
        MNet.saveHonorRegId(pushToken, object : MCallbackNet<Boolean> {
            override fun onSuccess(data: Boolean) {
                // The flag is cleared before the result is checked. A server reply of false
                // therefore leaves the next token free to try again.
                savingRegId.set(false)
                if (!data) {
                    MLog.e(TAG, "saveRegId failed: server returned false, pushToken=$pushToken")
                    return
                }
                // Persisting here makes a later call with the same token stop at the
                // unchanged-token check.
                MStore.putString("key_push_id_honor", pushToken)
                MLog.d(TAG, "saveRegId success: result=$data, pushToken=$pushToken")
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                savingRegId.set(false)
                MLog.d(TAG, "saveRegId failed: errorCode=$errorCode, errorInfo=$errorInfo")
            }
        })
    }

    /** 读取 manifest 中的荣耀 AppID，避免非法参数继续初始化 */
    private fun checkPushParams(): Boolean {
        val appId = readMeta("com.hihonor.push.app_id")

        MLog.d(TAG, "appId=$appId")
        // The device support check runs only when the app id looks valid. The result of
        // checkPushParams is then the SDK's support answer.
        return if (isInvalidParam(appId)) {
            MLog.e(TAG, "Invalid honor push params, skip init")
            false
        } else {
            val isSupportPush = HonorPushClient.getInstance()
                .checkSupportHonorPush(BaseApp.getInstance())
            MLog.d(TAG, "isSupportPush=$isSupportPush")
            isSupportPush
        }
    }

    /** 判断参数是否无效 */
    private fun isInvalidParam(param: String): Boolean {
        // "", "  ", "NULL", "0" and any single-character value are rejected. A value such as "12"
        // passes.
        return param.isBlank() || param.equals("null", ignoreCase = true) || param == "0" || param.length <= 1
    }

    /** 读取 meta-data 配置 */
    private fun readMeta(name: String): String {
        return try {
            // A missing key or missing metadata gives "". A numeric manifest value comes back as a
            // number and toString turns it into its digits. On an exception this also returns "",
            // which isInvalidParam then rejects.
            val appInfo = BaseApp.getInstance().packageManager
                .getApplicationInfo(BaseApp.getInstance().packageName, PackageManager.GET_META_DATA)
            (appInfo.metaData?.get(name) ?: "").toString()
        } catch (e: Exception) {
            MLog.e(TAG, "readMeta error: ${e.message}")
            ""
        }
    }
}
