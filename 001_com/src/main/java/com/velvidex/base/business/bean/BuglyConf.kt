package com.velvidex.base.business.bean

/**
 * Crash-report settings that the host app hands over through IAppInfo.buglyConf(); no code here reads
 * a member of it.
 */
class BuglyConf
