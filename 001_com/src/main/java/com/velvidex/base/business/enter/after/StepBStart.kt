/*
 * A startup step that, when the lock is on, initialises PhoneInfoUtils with the activity and then
 * moves to the next stage. That stage starts background music, runs guest registration and may
 * initialise push. The activity is held weakly, so each use re-reads it and may get null.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.cache.PushKeyCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.enter.before.PhoneInfoUtils
import com.velvidex.base.business.push.PushManager
import com.velvidex.base.business.utlis.BgmUtils
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference

class StepBStart(weakActivity: WeakReference<Activity>) : AbsStepBase(weakActivity) {

    override fun doStep() {
        super.doStep()
        if (AppCache.Lock.isLock()) {
            // The else branch also runs for vivo and Honor market builds that do have a live
            // activity.
            if (getWeakActivity().get() != null && !ChannelUtils.isMarketViVo() && !ChannelUtils.isMarketHonor()) {
                PhoneInfoUtils.init(getWeakActivity().get()!!)
            } else {
                MLog.e("StepBStart", "context is null")
            }
        }
        // Runs whether or not the lock is on.
        doNextStep()
    }

    override fun doNextStep() {
        super.doNextStep()
        BgmUtils.initAndPlay(getWeakActivity().get(), ShellConfigUtils.useBgm())
        // Guest registration starts before the push check below.
        StepRegisterGuest(getWeakActivity()).doStep() //注册游客
        initializeOppoPushKey()
    }

    private fun initializeOppoPushKey() {
        val oppoPushAppKey = PushKeyCache.oppoPushAppKey
        val oppoPushAppSecret = PushKeyCache.oppoPushAppSecret
        MLog.d(
            "AppOppoPush: initializeOppoPushKey $oppoPushAppKey, " +
                "OppoPushAppSecret: ${if (oppoPushAppSecret.isBlank()) "" else "***"}"
        )
        // Both the key and the secret must be non-blank. For example, a stored key with an empty
        // secret skips push initialisation, unless the build is a vivo, Xiaomi or Honor market.
        val oppoKeysSet = !oppoPushAppKey.isBlank() && !oppoPushAppSecret.isBlank()
        val marketViVo = ChannelUtils.isMarketViVo()
        val marketXiaomi = ChannelUtils.isMarketXiaomi()
        val marketHonor = ChannelUtils.isMarketHonor()
        if (oppoKeysSet || marketViVo || marketXiaomi || marketHonor) {
            PushManager.initPush()
        }
    }

    override fun getStepName() = StepBStart::class.simpleName
}
