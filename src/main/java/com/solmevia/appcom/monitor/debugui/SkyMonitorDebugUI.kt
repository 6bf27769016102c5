package com.solmevia.appcom.monitor.debugui

import android.content.Context
import com.solmevia.appcom.monitor.SkyMonitor
import com.solmevia.appcom.monitor.base.MonitorRecord

/**
 * The monitor's debug UI. This build has its no-op form (SkyMonitorSettingActivity shows
 * activity_debug_ui_setting_no_op), so records are taken and not shown.
 */
class SkyMonitorDebugUI private constructor() : SkyMonitor.RecordConsumer {
    override fun consumeRecord(record: MonitorRecord) {}

    companion object {
        @Volatile
        private var instance: SkyMonitorDebugUI? = null

        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): SkyMonitorDebugUI =
            instance ?: synchronized(this) {
                instance ?: SkyMonitorDebugUI().also { instance = it }
            }
    }
}
