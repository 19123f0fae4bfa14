/*
 * Builds the base URLs for the app's backend services from a domain suffix kept in MStore. When
 * the offline switch is on, the user and bp-api hosts use fixed test-server addresses instead. The
 * switch is read once, lazily, and defaults to the debug flag, so a later change to its stored key
 * only takes effect after a restart. The suffix is loaded when the object is created, and
 * setCurrentHostSuffix updates both the store and memory, so every host built after that call uses
 * the new suffix. getServerPrefix picks a path prefix from group checks.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog

object NetHost {
    private val offlineSwitch: Boolean by lazy {
        MStore.getBoolean("key_debug_net_switch", BaseApp.isDebug())
    }

    /**
     * 提前定义的域名后缀列表，可自行增加或者修改
     */
    private val hostSuffixList = listOf("suffix-b.example", "suffix-c.example")

    private var HOST_BP_API_OFFLINE = "http://bp-api.test-server.example"
    private var HOST_USER_OFFLINE = "http://test-user.test-server.example"

    /**
     * Read once at init from the store, with "suffix-a.example" as the default, which is not in
     * hostSuffixList.
     */
    private var currentHostSuffix: String = MStore.getString("key_host_suffix", "suffix-a.example")

    fun isOffline(): Boolean = offlineSwitch

    fun getHostSuffixList() = hostSuffixList

    /**
     * Persists the suffix before updating the field, so it also survives a restart.
     */
    fun setCurrentHostSuffix(hostSuffix: String) {
        MLog.d("设置当前域名后缀：$hostSuffix")
        MStore.putString("key_host_suffix", hostSuffix)
        currentHostSuffix = hostSuffix
    }

    fun getCurrentHostSuffix() = currentHostSuffix

    fun hostSAPI() = "https://sapi.${getCurrentHostSuffix()}"

    fun hostUser(): String = if (isOffline()) HOST_USER_OFFLINE else "https://user.${getCurrentHostSuffix()}"

    fun hostBpApi(): String = if (isOffline()) HOST_BP_API_OFFLINE else "https://bp-api.${getCurrentHostSuffix()}"

    fun hostStat(): String = "https://dcs.${getCurrentHostSuffix()}/data/v1?project=mvp"

    fun hostAsa() = "https://asa.${getCurrentHostSuffix()}"

    fun hostOppoPush() = "http://oppo-push.${getCurrentHostSuffix()}"

    fun hostSai() = "http://sai.${getCurrentHostSuffix()}"

    fun hostGroup5() = "https://group5.${getCurrentHostSuffix()}"

    fun hostYsfChatH5() = "https://ysfchath5.${getCurrentHostSuffix()}"

    /**
     * Returns true unconditionally.
     */
    fun needChangeHostSuffixRetry(): Boolean {
        return true
    }

    /**
     * The checks run top to bottom and the first match wins, so a build passing several checks
     * gets the earliest prefix. No match gives an empty prefix.
     */
    fun getServerPrefix(): String =
        when {
            GroupUtils.isGroup11AfterAlone() -> "/g11-${BaseApp.getAppInfo().product()}"
            GroupUtils.isG1() -> "/bubuduo-${BaseApp.getAppInfo().product()}"
            // For example, product "hhytl" maps to "/shua-hhytl2". An unlisted product such as
            // "abc" maps to "/shua-abc", unless a shell-config prefix exists.
            GroupUtils.isG5() ->
                when (BaseApp.getAppInfo().product()) {
                    "dfytl" -> "/shua-hhytl"
                    "hhytl" -> "/shua-hhytl2"
                    "ddhj2" -> "/shua-ddhj"
                    else -> {
                        if (ShellConfigUtils.hasServerPrefix()) {
                            "/shua-${ShellConfigUtils.useServerPrefix()}"
                        } else {
                            "/shua-${BaseApp.getAppInfo().product()}"
                        }
                    }
                }
            GroupUtils.isG7() -> "/g7-${BaseApp.getAppInfo().product()}"
            GroupUtils.isG10() -> "/g10-${BaseApp.getAppInfo().product()}"
            else -> ""
        }
}
