/*
 * Sets up logging: LogAdapter with the application, SkyLog with a numeric id, then an adapter
 * whose isLoggable is always true, before the first log line.
 */
package com.solmevia.startup.job

import android.app.Application
import com.solmevia.common.basesdk.log.ILogEnable
import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.skylog.SkyLog

object SkyLogJob {

    private const val TAG = "SkyLogJob"

    fun initLog(application: Application) {
        LogAdapter.init(application)
        SkyLog.init(60013)
        LogAdapter.addLogAdapter(object : ILogEnable {
            override fun isLoggable(): Boolean = true

        })
        LogAdapter.i(TAG, "start app")
    }
}
