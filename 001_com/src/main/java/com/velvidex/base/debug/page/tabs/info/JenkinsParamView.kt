/*
 * Builds a debug tab that lists embedded build parameters as key/value rows. initView inflates the
 * list layout, sets a vertical LinearLayoutManager and fills an InfoAdapter with rows from
 * getData. getData decodes a Base64 JSON string, parses it and turns each top-level key into an
 * InfoData entry. A failed decode or parse yields an empty list rather than an exception.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.library.tool.MScreen
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference
import okio.ByteString.Companion.decodeBase64
import org.json.JSONObject

/**
 * 打包参数列表信息
 */
class JenkinsParamView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {

    override fun initView() {
        // If the activity has already been collected, this returns early and mRootView stays
        // unset.
        val context = weakActivity.get() ?: return
        mRootView = LayoutInflater.from(context).inflate(R.layout.debug_plugin_list, null) as ViewGroup
        val layout: LinearLayoutManager = LinearLayoutManager(context)
        layout.orientation = LinearLayoutManager.VERTICAL
        val recyclerView = mRootView?.findViewById<RecyclerView>(R.id.debug_plugin_list_layout)
        recyclerView?.layoutManager = layout
        val infoAdapter = InfoAdapter(context)
        // Keeps the key column at least 110 dp wide, converted to pixels by MScreen.
        infoAdapter.setKeyMinWidth(MScreen.dp2px(110))
        // Rows are loaded before the adapter is attached, so the list is filled on its first
        // layout.
        infoAdapter.updateData(getData())
        recyclerView?.adapter = infoAdapter
    }

    private fun getData(): ArrayList<InfoData> {
        //Jenkins打包参数
        var base64 =
            "eyJidWlsZFRpbWUiOiIyMDI2LTExLTE3IDE0OjQ3OjA2IiwiYnVpbGRVcmwiOiJodHRwOi8vMTcyLjE2LjIwMS43Mzo4MDgwL2plbmtpbnMvam9iL1x1NjViMFx1NjdiNlx1Njc4NFx1NTM0MVx1NGUwMFx1N2VjNFx1NjI1M1x1NTMwNS8xMTIyLyIsImdpdEFwcCI6IkhFQUQoMTNiNzYyOCkiLCJnaXRMaWJCIjoibWFpbig3MDZjZWM0KSIsImdpdExpYk1vZHVsZXMiOiJtYWluKGJlNDUxMzYpIiwiaW5pdEtzU2RrV2hlbkxvY2siOiIwIiwiYnVpbGRVc2VyIjoiZ3JvdXAxMSIsInVzZUFMYXVuY2hUaGVtZSI6ImZhbHNlIiwiYnJhbmNoIjoiZzExL3N1YW5uaWFvc3Vhbm5pYW8iLCJwYWNrYWdlVHlwZSI6InRvdWZhbmciLCJidWlsZFR5cGUiOiJyZWxlYXNlIiwiY2hhbm5lbHMiOiJrcyIsInZlcnNpb25Db2RlIjoiMTEyIiwidmVyc2lvbk5hbWUiOiIxLjEuMiIsInN0ckRlc2MiOiIiLCJqdW5rY29kZSI6ImZhbHNlIiwibWFya2V0Q2hhbm5lbFVJIjoiZGVmYXVsdCIsImxpYkFJbmNsdWRlU3dpdGNoIjoiMCIsImFkU2RrVHlwZU5hbWUiOiJcdTgxZWFcdTc4MTRTREsifQ=="
        // Text that already starts with '{' is taken as raw JSON. Otherwise it is Base64-decoded,
        // and invalid Base64 gives an empty string, which JSONObject rejects in the catch below.
        if (!base64.startsWith("{")) {
            base64 = base64.decodeBase64()?.utf8() ?: ""
        }
        MLog.d("JenkinsParamView", "Jenkins打包参数: $base64")
        val params: JSONObject = try {
            // 按 ISO-8859-1 取字节再以 UTF-8 解码
            val json = String(base64.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            MLog.d("JenkinsParamView", "转码后Jenkins打包参数: $json")
            JSONObject(json)
        } catch (e: Exception) {
            MLog.e("JenkinsParamView", "Jenkins参数异常, ${e.message}")
            // On any parse failure the list falls back to an empty object and so shows no rows.
            JSONObject()
        }
        return arrayListOf<InfoData>().apply {
            for (key in params.keys()) {
                // optString turns numbers and booleans into text. Each row is created with 1 as
                // its third argument.
                val value = params.optString(key)
                add(InfoData(key, value, 1))
            }
        }
    }

    /**
     * Left empty, since initView registers nothing that needs undoing.
     */
    override fun release() {

    }
}
