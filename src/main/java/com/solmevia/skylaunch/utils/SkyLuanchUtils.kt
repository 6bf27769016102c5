package com.solmevia.skylaunch.utils

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * What the launch tasks need to know of the app: its package and the process they run in.
 */
object SkyLuanchUtils {
    var packageName = ""
        private set
    var processName = ""
        private set

    fun init(context: Context) {
        packageName = context.packageName
        processName = Application.getProcessName() ?: packageName
    }

    fun isApkDebugable(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
