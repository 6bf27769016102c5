/*
 * A SkyMonitor consumer that appends every record it receives to a text file in the app's private
 * files directory. A single shared instance serialises the writes.
 */
package com.solmevia.appcom.monitor.report.local

import android.content.Context
import com.solmevia.appcom.monitor.SkyMonitor
import com.solmevia.appcom.monitor.base.MonitorRecord
import java.io.File

/**
 * Writes each record as one line of the local report, files/sky_monitor/report.txt.
 */
class LocalReportGenerator private constructor(context: Context) : SkyMonitor.RecordConsumer {
    private val reportFile = File(context.filesDir, "sky_monitor/report.txt")

    /**
     * Writes are serialised on the one shared instance. mkdirs runs on every record, so a
     * directory removed while the app runs is made again.
     */
    @Synchronized
    override fun consumeRecord(record: MonitorRecord) {
        reportFile.parentFile?.mkdirs()
        reportFile.appendText("$record\n")
    }

    companion object {
        @Volatile
        private var instance: LocalReportGenerator? = null

        fun getInstance(context: Context): LocalReportGenerator =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two racing threads from each making
                // an instance.
                instance ?: LocalReportGenerator(context.applicationContext).also { instance = it }
            }
    }
}
