package com.solmevia.common.net

import com.solmevia.common.bean.ApiLog

/**
 * The request logs shown on the debug page, newest first.
 */
object ApiLogManager {
    val apiLogs = mutableListOf<ApiLog>()

    fun saveApiLogs(apiLog: ApiLog) {
        synchronized(apiLogs) {
            apiLogs.add(0, apiLog)
        }
    }
}
