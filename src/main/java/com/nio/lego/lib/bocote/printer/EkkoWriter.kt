/*
 * Holds the single FileWriter that stores queued JSON log lines, configured from BocConfig with
 * rate limits, file sizes, directory and naming. It also supplies a running record counter and
 * triggers the sender when first created.
 */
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
     * Each read increments first, so the first record gets 1 and the next 2; any other read also
     * uses up a number.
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
            .withMaxQosSpeed(BocConfig.maxQosSpeed) // B/s
            .withMinQosPeriod(BocConfig.minQosPeriod) // ms
            .withMaxQosPeriod(BocConfig.maxQosPeriod) // ms
            .withFileSavingPeriod(BocConfig.fileSavingPeriod)
            .withMaxLineLength(BocConfig.maxLogLength)
            .withMaxFileLength(BocConfig.maxLogFileLength)
            .withSaveDirectory(BocConfig.logDirectory)
            .withFilePrefix(BocConfig.logFilePrefix)
            .withWritingFileSuffix(BocConfig.logWritingFileSuffix)
            .withWroteFileSuffix(BocConfig.logWroteFileSuffix)
            .build()
        // Creating the writer also calls the sender's checkAndRun, so the sender starts along with
        // logging.
        EkkoSender.get().checkAndRun()
    }
}
