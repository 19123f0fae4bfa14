/*
 * Reports which build group the app belongs to by comparing the string from
 * BaseApp.getAppInfo().group() with fixed group names.
 */
package com.velvidex.base.business.utlis

import com.meltezo.base.sdk.BuildConfigBase
import com.velvidex.base.business.base.BaseApp

/**
 * 获取分包用户信息
 */
object GroupUtils {

    fun group(): String {
        return BaseApp.getAppInfo().group()
    }

    fun isG1(): Boolean {
        return BaseApp.getAppInfo().group() == "g1"
    }

    /**
     * Also true for g11, so g11 builds take every g5 path.
     */
    fun isG5(): Boolean {
        return BaseApp.getAppInfo().group() == "g5" || BaseApp.getAppInfo().group() == "g11"
    }


    fun isG7(): Boolean {
        return BaseApp.getAppInfo().group() == "g7"
    }


    fun isG10(): Boolean {
        return BaseApp.getAppInfo().group() == "g10"
    }

    fun isGroup11AfterAlone(): Boolean {
        // The && short-circuits, so APP_ID is parsed only for g11; a non-numeric APP_ID then
        // throws NumberFormatException, and "2277" gives true.
        return BaseApp.getAppInfo().group() == "g11" && BuildConfigBase.APP_ID.toInt() >= 2277
    }


}
