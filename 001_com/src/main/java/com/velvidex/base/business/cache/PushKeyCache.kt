/*
 * Stores push vendor credentials in MStore. Each property reads the store on every access, so a
 * value saved earlier is seen without caching, and an unset key reads as empty. The setters are
 * private, so only savePushKeys writes these values.
 */
package com.velvidex.base.business.cache

import com.velvidex.base.business.net.bean.PushKey
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog

object PushKeyCache {

    var oppoPushAppKey: String
        get() = MStore.getString("key_oppo_app_key", DEFAULT_VALUE)
        private set(appKey) {
            MStore.putString("key_oppo_app_key", appKey)
        }

    var oppoPushAppSecret: String
        get() = MStore.getString("key_oppo_push_secret", DEFAULT_VALUE)
        private set(appSecret) {
            MStore.putString("key_oppo_push_secret", appSecret)
        }

    var xiaomiPushAppId: String
        get() = MStore.getString("key_xiaomi_app_id", DEFAULT_VALUE)
        private set(appId) {
            MStore.putString("key_xiaomi_app_id", appId)
        }

    var xiaomiPushAppKey: String
        get() = MStore.getString("key_xiaomi_app_key", DEFAULT_VALUE)
        private set(appKey) {
            MStore.putString("key_xiaomi_app_key", appKey)
        }

    /**
     * Entries whose type is neither "oppo" nor "mi" are ignored. If a type appears twice, the
     * later entry overwrites the earlier one.
     */
    fun savePushKeys(pushKeys: List<PushKey>) {
        MLog.e("AppOppoPush", "savePushKeys: ${pushKeys.map { it.type }}")
        pushKeys.forEach {
            when (it.type) {
                "oppo" -> {
                    oppoPushAppKey = it.appKey
                    oppoPushAppSecret = it.appSecret
                }

                "mi" -> {
                    // The Xiaomi app id is taken from the entry's masterSecret field, not from an
                    // id field.
                    xiaomiPushAppId = it.masterSecret
                    xiaomiPushAppKey = it.appKey
                }
            }
        }
    }

    private const val DEFAULT_VALUE = ""
}
