/*
 * Registers with Xiaomi push using an app id and key from PushKeyCache, uploads the resulting
 * regId to the server, and opens the target page when a notification is clicked.
 * XiaomiPushMessageReceiver calls saveRegIdIfNeeded after a successful registration and
 * handleNotificationClick on a click. The stored regId under key_push_id_xiaomi links the two
 * paths. initPush skips registration when a regId is stored, and saveRegIdIfNeeded skips the
 * upload when the new id equals it.
 */
package com.velvidex.base.business.push.xiaomi

import android.content.Context
import android.content.Intent
import com.xiaomi.mipush.sdk.MiPushClient
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.PushKeyCache
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.push.IAppPush
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 小米推送参数管理：
 * - appId / appKey 从 PushKeyCache 读取
 */
object AppXiaomiPush :IAppPush {
    private const val TAG = "AppXiaomiPush"

    /** 小米推送 AppID，从 PushKeyCache 读取 */
    private val appId: String
        get() = PushKeyCache.xiaomiPushAppId

    /** 小米推送 AppKey，从 PushKeyCache 读取 */
    private val appKey: String
        get() = PushKeyCache.xiaomiPushAppKey

    /** 是否正在保存 regId，防止重复回调导致重复提交 */
    val savingRegId = AtomicBoolean(false)

    /** 小米推送初始化入口：PushManager 暴露给 App 的统一入口 */
    override fun initPush() {
        if (!checkPushParams()) {
            return
        }

        // Only the first setup registers. reRegister leaves out this check and always calls
        // register.
        val localRegId = MStore.getString("key_push_id_xiaomi", "")
        if (localRegId.isBlank()) {
            register()
        }
    }

    /** 小米推送重试入口：复用 check + register 的统一逻辑 */
    override fun reRegister() {
        if (!checkPushParams()) {
            return
        }
        register()
    }

    /** 实际调用小米注册能力 */
    private fun register() {
        MiPushClient.registerPush(BaseApp.getInstance(), appId, appKey)
        // Sets the accepted time window from 00:00 to 23:59, which covers the whole day.
        MiPushClient.setAcceptTime(BaseApp.getInstance(), 0, 0, 23, 59, null)
    }

    /** 保存小米 Push id 到服务器：避免重复保存 */
    fun saveRegIdIfNeeded(regId: String) {
        if (regId.isBlank()) {
            return
        }
        // 本地已保存过相同 regId，跳过重复上传
        val saved = MStore.getString("key_push_id_xiaomi", "")
        if (saved == regId) {
            MLog.d(TAG, "regId unchanged, skip upload: $regId")
            return
        }
        // 避免多次回调同一 regId 造成重复上传
        if (!savingRegId.compareAndSet(false, true)) {
            MLog.d(TAG, "saveRegId already in progress, skip duplicate: $regId")
            return
        }

        MNet.saveXiaomiRegId(regId, object : MCallbackNet<Boolean> {
            override fun onSuccess(data: Boolean) {
                // The flag is cleared before the server result is checked, so a false reply still
                // leaves room for a later attempt.
                savingRegId.set(false)
                if (!data) {
                    MLog.e(TAG, "saveRegId failed: server returned false, regId=$regId")
                    return
                }

                MStore.putString("key_push_id_xiaomi", regId)
                MLog.d(TAG, "saveRegId success: result=$data, regId=$regId")
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                savingRegId.set(false)
                MLog.d(TAG, "saveRegId failed: errorCode=$errorCode, errorInfo=$errorInfo")
            }
        })
    }

    /** 点击推送后解析 intentUri 并跳转到目标页面 */
    fun handleNotificationClick(context: Context, content: String?) {
        if (content.isNullOrBlank()) {
            return
        }

        try {
            // content must be an intent: URI. A malformed one throws, and the catch below logs it.
            val intent = Intent.parseUri(content, Intent.URI_INTENT_SCHEME)
            // Clearing the selector means the component and package checks below govern
            // resolution.
            intent.selector = null
            val component = intent.component
            // An explicit component from another package stops the jump. A missing component falls
            // through to the package restriction.
            if (component != null && component.packageName != context.packageName) {
                MLog.e(TAG, "click jump ignored: component outside app, ${component.flattenToShortString()}")
                return
            }
            // Restricts resolution to this app's own components.
            intent.setPackage(context.packageName)
            // Clears the four URI-grant flags so the started activity gets no URI permissions from
            // this intent.
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            // Needed because the caller may pass a non-Activity context, such as the receiver's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            MLog.e(TAG, "click jump error: ${e.message}")
        }
    }

    /** 校验小米 AppID/AppKey 是否可用 */
    private fun checkPushParams(): Boolean {

        MLog.d(TAG, "appId=$appId, appKey=$appKey")

        // Both the app id and the key must pass. For example, an id of "0" stops initialization
        // even when the key is valid.
        if (isInvalidParam(appId) || isInvalidParam(appKey)) {
            MLog.e(TAG, "Invalid xiaomi push params, skip init")
            return false
        }
        return true
    }

    /** 判断 AppID/AppKey 是否无效 */
    private fun isInvalidParam(param: String): Boolean {
        return param.isBlank() || param.equals("null", ignoreCase = true) || param == "0" || param.length <= 1
    }
}
