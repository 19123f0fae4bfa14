/*
 * Declares a read-only contract that hands callers Boolean flags, String identifiers, a version
 * code, two JSON objects and a BuglyConf value, so that calling code does not depend on any
 * concrete implementation.
 */
package com.velvidex.base.business.info

import com.velvidex.base.business.bean.BuglyConf
import org.json.JSONObject

interface IAppInfo {
    val isDebug: Boolean

    val isLockOne: Boolean
    val isLockTwo: Boolean
    val isLock : Boolean
    val isLogin: Boolean
    fun flavor(): String
    fun os(): String
    fun appId(): String
    fun showGuestLoginButton(): Boolean
    val oppoKey: String
    val oppoSecret: String
    fun wxAppId(): String
    fun companyName(): String
    fun publicKeyG1(): String
    fun jsKeyG10(): String
    fun keFuId(): String
    fun group(): String
    /**
     * Both JSON members use the mutable org.json JSONObject type, so a caller can change contents
     * that the implementation may share.
     */
    val appShellConfig: JSONObject
    val jsPrams: JSONObject
    fun appName(): String
    fun marketChannelUi(): String
    fun appVersion(): String
    /**
     * This is the only Int member; every other identifier is a String.
     */
    fun appVersionCode(): Int
    fun channel(): String
    fun deviceId(): String
    fun androidId(): String
    fun oaid(): String
    fun applicationId(): String
    fun gameType(): String
    fun pkgId(): String
    fun buglyConf(): BuglyConf
    fun product(): String
    fun toolTag(): String
    fun adSdkVersion(): String
    fun containA(): Boolean
    fun showPrivacyConfirm(): Boolean
}
