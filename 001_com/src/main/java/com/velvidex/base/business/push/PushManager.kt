/*
 * Starts and retries push registration for each phone vendor's push service, choosing which ones
 * from the current distribution channel. Both initPush and reRegister go through the same checks
 * in the same order: OPPO first, then Vivo, Xiaomi and Honor. Each check is its own if, not an
 * else-if, so every vendor whose channel check passes gets called. Only the OPPO branch also reads
 * a stored push id. The per-vendor objects handle everything after that call.
 */
package com.velvidex.base.business.push

import com.velvidex.base.business.push.honor.AppHonorPush
import com.velvidex.base.business.push.oppo.AppOppoPush
import com.velvidex.base.business.push.vivo.AppVivoPush
import com.velvidex.base.business.push.xiaomi.AppXiaomiPush
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog

/**
 * PushManager：统一注册各厂商 Push。
 * - 只有 OPPO 渠道包才调用 OPPO Push init
 * - Vivo/Xiaomi/Honor 按渠道各自初始化，保持统一入口，App 内部只面对 PushManager
 */
object PushManager : IAppPush {
    private const val TAG = "PushManager"

    /** 各厂商 Push 统一初始化入口 */
    override fun initPush() {
        MLog.d(TAG, "initPush called")
        // The OPPO call is skipped once a non-blank value is stored under key_push_id. The Vivo,
        // Xiaomi and Honor branches check only the channel.
        if (isNeedRegister()) {
            AppOppoPush.initPush()
        }

        if (ChannelUtils.isMarketViVo()) {
            AppVivoPush.initPush()
        }

        if (ChannelUtils.isMarketXiaomi()) {
            AppXiaomiPush.initPush()
        }

        if (ChannelUtils.isMarketHonor()) {
            AppHonorPush.initPush()
        }
    }

    /** 各厂商重试注册统一入口 */
    override fun reRegister() {
        // Retries use the same gate as initPush, so OPPO is not re-registered once its push id has
        // been stored.
        if (isNeedRegister()) {
            AppOppoPush.reRegister()
        }
        if (ChannelUtils.isMarketViVo()) {
            AppVivoPush.reRegister()
        }
        if (ChannelUtils.isMarketXiaomi()) {
            AppXiaomiPush.reRegister()
        }
        if (ChannelUtils.isMarketHonor()) {
            AppHonorPush.reRegister()
        }
    }

    private fun isNeedRegister(): Boolean {
        val token = MStore.getString("key_push_id", "")
        // 只允许在 OPPO 渠道，并且尚未成功保存过 pushId 时才真正执行，避免重复注册
        val isOppo = ChannelUtils.isMarketOppo()
        // For example, an OPPO channel with a stored id "abc" gives false, and an OPPO channel
        // with an empty or whitespace-only store value gives true.
        val needRegister = isOppo && token.isBlank()
        // 记录到日志，方便排查为何未执行 / 重复执行
        MLog.d(TAG, "Checking needRegister: isOppo=$isOppo, pushId=$token, result=$needRegister")
        return needRegister
    }
}
