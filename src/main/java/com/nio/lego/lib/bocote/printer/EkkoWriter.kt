package com.nio.lego.lib.bocote.printer

import com.nio.lego.lib.bocote.BocConfig
import com.nio.lego.lib.bocote.internal.FileWriter
import java.util.concurrent.atomic.AtomicLong

internal class EkkoWriter private constructor() {
    private object EkkoWriterHolder {
        val instance = EkkoWriter()
    }

    private val logCounter = AtomicLong()
    private val fileWriter: FileWriter

    fun enqueueString(jsonString: String) {
        fileWriter.enqueueString(jsonString)
    }

    /**
     * Each read returns a new value, starting at 1, so read it once per record.
     */
    val counter: Long
        get() = logCounter.incrementAndGet()

    companion object {
        fun get(): EkkoWriter {
            return EkkoWriterHolder.instance
        }
    }

    init {
        fileWriter = FileWriter.Builder()
            .setMaxQosSpeed_2(100 * 1024L) // B/s
            .setMinQosPeriod_2(10 * 1000L) // ms
            .setMaxQosPeriod_2(60 * 1000L) // ms
            .setFileSavingPeriod_2(BocConfig.fileSavingPeriod)
            .setMaxLineLength_2(BocConfig.maxLogLength)
            .setMaxFileLength_2(BocConfig.maxLogFileLength)
            .setSaveDirectory_2(BocConfig.logDirectory)
            .setFilePrefix_2(BocConfig.logFilePrefix)
            .setWritingFileSuffix_2(BocConfig.logWritingFileSuffix)
            .setWroteFileSuffix_2(BocConfig.logWroteFileSuffix)
            .build()
        // Creating the writer also starts the sender's check, so the first log enqueued triggers
        // sending.
        EkkoSender.get().checkAndRun()
    }
}
