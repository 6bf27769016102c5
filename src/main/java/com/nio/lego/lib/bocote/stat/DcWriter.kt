/*
 * Queues JSON event lines through one shared FileWriter configured from BocConfig. Creating the
 * instance also starts DcSender, so writing and uploading begin together.
 */
package com.nio.lego.lib.bocote.stat

import com.nio.lego.lib.bocote.BocConfig
import com.nio.lego.lib.bocote.internal.FileWriter

internal class DcWriter {
    companion object {
        fun get(): DcWriter {
            return DcWriterHolder.instance
        }
    }

    object DcWriterHolder {
        val instance = DcWriter()
    }

    private val fileWriter = FileWriter.Builder().apply {
        maxQosSpeed = BocConfig.maxQosSpeed
        minQosPeriod = BocConfig.minQosPeriod
        maxQosPeriod = BocConfig.maxQosPeriod
        fileSavingPeriod = BocConfig.fileSavingPeriod
        maxLineLength = BocConfig.maxStatLength
        maxFileLength = BocConfig.maxStatFileLength
        saveDirectory = BocConfig.statDirectory
        filePrefix = BocConfig.statFilePrefix
        writingFileSuffix = BocConfig.statWritingFileSuffix
        wroteFileSuffix = BocConfig.statWroteFileSuffix
    }.build()

    /**
     * The instance is created once, so DcSender's checkAndRun is triggered once from here.
     */
    init {
        DcSender.get().checkAndRun()
    }

    fun enqueueString(jsonString: String) {
        fileWriter.enqueueString(jsonString)
    }
}
