/*
 * Describes one app by package and name, with a default version and a mutable installed flag.
 */
package com.velvidex.base.business.enter.before

data class AppInfo(
    val packageName: String,
    val appName: String,
    val version: String = "1.1.0",
    var installed: Boolean = false
)
