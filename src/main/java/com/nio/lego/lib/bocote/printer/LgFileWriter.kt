/*
 * Process-wide singleton wrapping the internal FileWriter. FileWriter is configured once, at
 * construction, from BocConfig and the companion values. Printers call enqueueString and read
 * counter. flushFile and stop pass straight to FileWriter. Files carry the writing suffix while
 * open and the wrote suffix when finished, and LgFileSender filters on the wrote suffix.
 */
package com.nio.lego.lib.bocote.printer

import com.nio.lego.lib.bocote.BocConfig
import com.nio.lego.lib.bocote.internal.FileWriter
import com.nio.lego.lib.core.utils.FileUtils
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class LgFileWriter private constructor()
{
    /**
     * 记录Log序号。
     */
    private val logCounter = AtomicLong()

    /**
     * 文件写入器。
     */
    private val fileWriter: FileWriter

    init
    {
        // Settings are read here once. Changing fileSavingPeriod after the instance exists does
        // not reach this FileWriter.
        fileWriter = FileWriter.Builder()
            .withMaxQosSpeed(BocConfig.maxQosSpeed) // 100K
            .withMinQosPeriod(BocConfig.minQosPeriod) // 10s
            .withMaxQosPeriod(BocConfig.maxQosPeriod) // 60s
            .withFileSavingPeriod(fileSavingPeriod)
                /// <<< 下面配置项需要关注 >>> ///
            .withMaxLineLength(BocConfig.maxLogLength) // 每条Log限制大小
            .withMaxFileLength(maxLogFileLength) // 最大文件限制
            .withSaveDirectory(fileDirectory) // 保存路径
            .withFilePrefix(BocConfig.logFilePrefix) // 文件前缀
            .withWritingFileSuffix(writingFileSuffix) // 正在写入文件后缀
            .withWroteFileSuffix(wroteFileSuffix) // 写完文件后缀
            .withCleanGarbageInWriter(true) // 每次本地写入时清理一次垃圾
            .withFileExpiredTime(fileExpiredTime)
            .build()
    }


    fun enqueueString(jsonString: String)
    {
        fileWriter.enqueueString(jsonString)
    }

    /// <<< Tools >>> ///
    val counter: Long
        get()
        {
            // Every read increments, so each access consumes a number.
            return logCounter.incrementAndGet()
        }

    /**
     * Pushes queued strings to the file. The printer's listing, deleting and merging helpers rely
     * on this happening before they scan the directory.
     */
    fun flushFile()
    {
        fileWriter.flushFile()
    }

    fun stop()
    {
        fileWriter.stop()
    }

    ///
    object LgFileWriterHolder
    {
        // The JVM initialises this object on first access, so get() builds the writer lazily and
        // only once.
        val instance: LgFileWriter = LgFileWriter()
    }

    companion object
    {

        /// <<< 下面配置项需要关注 >>> ///

        /**
         * Log保存路径。
         */
        val fileDirectory: String =
            FileUtils.getAppExternalFilesDir("filelog")

        /**
         * 日志文件保存周期。
         */
        var fileSavingPeriod: Long = TimeUnit.HOURS.toMillis(1)


        /**
         * Log文件过期时间。
         */
        val fileExpiredTime: Long = BocConfig.fileExpiredTime

        /**
         * Log写入器写入时文件后缀(临时文件)。
         */
        val writingFileSuffix: String = BocConfig.logWritingFileSuffix

        /**
         * Log写入器写完时文件后缀。
         */
        val wroteFileSuffix: String = BocConfig.logWroteFileSuffix

        // 1 MiB per log file, passed to FileWriter as its file size limit.
        const val maxLogFileLength: Long = 1024L * 1024 // 1M
        fun get(): LgFileWriter
        {
            return LgFileWriterHolder.instance
        }

    }
}
