/*
 * Starts the SkyRanger provider but catches any exception from its startup, logging the stack
 * trace and reporting false instead of crashing.
 */
package com.solmevia.cloudsdk

import android.util.Log
import com.solmevia.skyranger.core.provider.SkyRangerProvider

/**
 * SkyCloudSyncSdkServer SkyRanger进程的 Provider，不要主动使用
 */
class CloudSyncSdkServerProvider : SkyRangerProvider() {
    override fun onCreate(): Boolean {
        return try {
            super.onCreate()
        } catch (e: Exception) {
            Log.w("CloudSyncSdkServerProvider", e.stackTraceToString())
            false
        }
    }
}
