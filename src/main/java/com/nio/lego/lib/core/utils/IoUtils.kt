/*
 * Stream helpers that close without throwing on IOException, copy one stream into another through
 * a 4 KB buffer, and write a stream to a file.
 */
package com.nio.lego.lib.core.utils

import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object IoUtils {

    private const val DEFAULT_BUFFER_SIZE = 1024 * 4

    /**
     * 关闭IO
     */
    fun closeQuietly(closeable: Closeable?) {
        // A null argument is ignored, and only IOException is caught and printed. Other exceptions
        // from close still propagate.
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 将来自输入流的所有数据读取并写入到输出流中。
     */
    fun copyStreams(inStream: InputStream, outStream: OutputStream) {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        // Loops until read returns -1. Neither stream is closed or flushed here, so that stays the
        // caller's job.
        while (true) {
            val count = inStream.read(buffer)
            if (count == -1) {
                return
            }
            outStream.write(buffer, 0, count)
        }
    }

    /**
     * 将输入流写入文件
     *
     * @param destFile    文件
     * @param inputStream 输入流
     * @return `true`: 写入成功<br></br>`false`: 写入失败
     */
    fun writeFileFromIS(
        destFile: File?,
        inputStream: InputStream?,
        append: Boolean,
    ): Boolean {
        // Returns false before opening anything if the file cannot be created or no stream is
        // given. When append is true, existing bytes are kept instead of truncated.
        if (!FileUtils.createOrExistsFile(destFile) || inputStream == null) return false
        var os: OutputStream? = null
        return try {
            os = BufferedOutputStream(FileOutputStream(destFile, append))
            val data = ByteArray(DEFAULT_BUFFER_SIZE)
            var len: Int
            while (inputStream.read(data, 0, DEFAULT_BUFFER_SIZE).also { len = it } != -1) {
                os.write(data, 0, len)
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } finally {
            // Both streams are closed whatever the outcome, so the caller's input stream is used
            // up and cannot be reused. Closing os also flushes its buffer.
            closeQuietly(inputStream)
            closeQuietly(os)
        }
    }

}
