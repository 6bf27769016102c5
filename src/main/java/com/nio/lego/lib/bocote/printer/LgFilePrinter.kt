/*
 * Turns log calls into JSON records and queues them on the shared LgFileWriter singleton, and
 * offers helpers that list, delete, or merge and zip the finished log files through LgFileSender.
 * println splits a message into chunks, and buildLogJsonString turns each chunk into a record
 * carrying a number from the writer's counter plus the caller's common params. A throwable becomes
 * its own record after the message chunks. Every companion helper that reads files calls flushFile
 * first, so queued records are on disk before LgFileSender lists the directory.
 */
package com.nio.lego.lib.bocote.printer

import android.os.Process
import android.text.TextUtils
import android.util.Log
import com.nio.lego.lib.bocote.BocConfig
import com.nio.lego.lib.bocote.CommonParamCallback
import com.nio.lego.lib.bocote.internal.BocUtils
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.utils.DeviceUtils
import com.nio.lego.lib.core.utils.FileUtils
import com.nio.lego.lib.core.utils.IoUtils
import com.nio.lego.lib.core.utils.JsonUtils
import com.nio.lego.lib.core.utils.KeyStoreUtils
import com.nio.lego.lib.core.utils.ZipUtils
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Properties
import java.util.TimeZone
import java.util.concurrent.TimeUnit

open class LgFilePrinter(
    private val commonParamCallback: CommonParamCallback? = null
) : BasePrinter() {

    /**
     * Locks this printer instance, so two threads logging through it cannot build records at the
     * same time.
     */
    @Synchronized
    private fun buildLogJsonString(priority: Int, tag: String, msg: String): String {
        // Properties is a Hashtable, so a null value from any of these sources, or from the common
        // params, makes the put throw NullPointerException.
        val fields = Properties()
        fields["logtime"] = buildIso8061Time(System.currentTimeMillis())
        fields["level"] = getLogLevelString(priority)
        fields["tag"] = tag
        fields["msg"] = msg
        fields["device_id"] = DeviceUtils.getDeviceId()
        fields["app_id"] = AppContext.getAppId()
        // The value stored under processName is the numeric pid, not a process name.
        fields["processName"] = Process.myPid().toString()
        fields["threadName"] = Thread.currentThread().name
        // Reading counter increments it, so each chunk and each stack-trace record gets its own
        // number.
        fields["counter"] = LgFileWriter.get().counter

        // Common params go in last, so a key such as "tag" or "level" there replaces the built-in
        // value.
        commonParamCallback?.getCommonParams()?.let { paramMap ->
            fields.putAll(paramMap)
        }
        return JsonUtils.toJson(fields)
    }

    /**
     * Any priority not listed is labelled INFO.
     */
    private fun getLogLevelString(priority: Int): String {
        return when (priority) {
            Log.DEBUG -> "DEBUG"
            Log.INFO -> "INFO"
            Log.WARN -> "WARN"
            Log.ERROR -> "ERROR"
            Log.VERBOSE -> "VERBOSE"
            Log.ASSERT -> "ASSERT"
            else -> "INFO"
        }
    }


    /**
     * A null or empty message writes nothing, because the loop never runs. The split is by
     * characters, not bytes: 200000 chars with an 81920 block give [0,81920), [81920,163840) and
     * [163840,200000), three records.
     */
    override fun println(priority: Int, tag: String, message: String?, throwable: Throwable?) {
        message?.let {
            // If the message length exceeds the limit, truncate it and write it in segments
            // 如果message长度超过限制，则截断后分段写入
            var i = 0
            while (i < message.length) {
                var end: Int = i + BLOCK_SIZE
                if (end > message.length) {
                    end = message.length
                }
                val partMsg: String = message.substring(i, end)
                val jsonString = buildLogJsonString(priority, tag, partMsg)
                LgFileWriter.get().enqueueString(jsonString)
                i = end
            }
        }

        // The whole stack trace becomes one record with no chunking. Its tag is the short MD5 of
        // the trace text, so identical traces share a tag.
        throwable?.let {
            val stringWriter = StringWriter()
            it.printStackTrace(PrintWriter(stringWriter))
            LgFileWriter.get().enqueueString(
                buildLogJsonString(priority, BocUtils.getShortMd5(stringWriter.toString()),
                    stringWriter.toString()))
        }
    }

    companion object {
        private const val BLOCK_SIZE: Int = 80 * 1024 //80KB

        /**
         * Uses the default zone and locale. The output has milliseconds but no zone offset.
         */
        fun buildIso8061Time(timeStamp: Long): String {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
            df.timeZone = TimeZone.getDefault()
            return df.format(timeStamp)
        }

        /**
         * Passes checkTotalSize false so the 20MB trim in LgFileSender drops nothing. Only
         * finished files stamped within the last 365 days are deleted.
         */
        fun deleteAllFiles() {
            // 需要先flush文件，确保事件被消费
            LgFileWriter.get().flushFile()
            LgFileSender.getLogFiles(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(365),
                System.currentTimeMillis(),
                false)?.forEach {
                it.delete()
            }
        }

        /**
         * Uses LgFileSender's default size check, so older files beyond 20MB in total are left out
         * of the result.
         */
        fun getLogFiles(startTime: Long, endTime: Long): List<File>? {
            // 需要先flush文件，确保事件被消费
            LgFileWriter.get().flushFile()
            return LgFileSender.getLogFiles(startTime, endTime)
        }

        /**
         * Reads each source fully as UTF-8. With encryption on, it splits the text on commas,
         * decrypts each piece and writes the results one per line; otherwise it copies the text as
         * is. Everything is appended to a temp file in the internal cache named after the
         * destination, which is zipped with aesKey into destFilePath. The finally block deletes
         * the temp file even when a step throws.
         */
        @Throws(IOException::class, GeneralSecurityException::class)
        fun mergeAndEncryptFiles(
            srcFiles: List<File>, destFilePath: String, aesKey: String, aesIv: String,
        ) {
            val mergeFilePath =
                FileUtils.getAppInternalCacheDir("") + File(destFilePath).name
            val output: OutputStream = BufferedOutputStream(FileOutputStream(mergeFilePath, true))
            val buffer = CharArray(1024)
            var count: Int
            val strBuffer = StringBuilder()
            val txBuffer = StringBuilder()
            try {
                for (file in srcFiles) {
                    // 消息需要对srcFiles中的文件进行合并和解密
                    val input =
                        BufferedReader(InputStreamReader(FileInputStream(file),
                            StandardCharsets.UTF_8))
                    strBuffer.clear()
                    txBuffer.clear()
                    try {
                        while ((input.read(buffer).also { count = it }) != -1) {
                            strBuffer.append(String(buffer, 0, count))
                        }

                        // 原始文本
                        if (strBuffer.isNotEmpty()) {
                            // 其中enableEncryption配置项需要和打印端一致，打印端使用了加密的自然要解密，反之也一样
                            if (BocConfig.enableEncryption) {
                                val wroteString = strBuffer.toString()
                                // Records are comma-separated. Text such as "a,b," yields "a", "b"
                                // and a blank last piece, and the blank piece is skipped without
                                // decryption.
                                val encryptedLines: List<String> = wroteString.split(",")
                                for (encryptedContent in encryptedLines) {
                                    val decryptedContent = if (encryptedContent.isNotBlank())
                                        KeyStoreUtils.get().decryptWithFastAes(encryptedContent)
                                    else ""
                                    // Pieces that decrypt to null or empty are dropped rather than
                                    // written as blank lines.
                                    if (TextUtils.isEmpty(decryptedContent)) continue
                                    txBuffer.append(decryptedContent)
                                    txBuffer.append("\n")
                                }

                                if (txBuffer.isNotEmpty()) {
                                    output.write(txBuffer.toString().toByteArray())
                                }
                            } else {
                                txBuffer.append(strBuffer)
                                if (txBuffer.isNotEmpty()) {
                                    output.write(txBuffer.toString().toByteArray())
                                }
                            }
                        }
                    } finally {
                        IoUtils.closeQuietly(input)
                    }
                }
                // Closed before zipping so buffered bytes are on disk when ZipUtils reads the
                // file. The close in finally covers the exception path.
                IoUtils.closeQuietly(output)
                // 将合并后的文件用aesKey进行zip压缩
                ZipUtils.zipFile(File(mergeFilePath),
                    File(destFilePath),
                    aesKey)
            } finally {
                IoUtils.closeQuietly(output)
                // 处理完之后删除临时的合并文件
                FileUtils.delete(mergeFilePath)
            }
        }
    }
}
