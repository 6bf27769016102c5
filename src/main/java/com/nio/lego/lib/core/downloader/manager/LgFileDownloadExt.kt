/*
 * Provides file helpers for the downloader: deleting a file or a whole directory tree, building a
 * path under the app's external cache directory, and a buffered stream copy that reports progress.
 * The copy closes both streams whatever the outcome, so callers hand them over. It returns false
 * instead of throwing when reading or writing fails.
 */
package com.nio.lego.lib.core.downloader.manager

import com.nio.lego.lib.core.AppContext
import java.io.File
import java.io.InputStream
import java.io.OutputStream

object LgFileDownloadExt {

    interface StreamWriteProgressListener {
        /**
         * 文件写入进度变化
         */
        fun onWriteSizeChanged(size: Long)
    }

    /**
     * 删除
     *
     * @param file 文件或目录
     */
    fun delete(file: File) {
        // Errors are only printed, so a failed delete is silent. A path that does not exist is not
        // a file, so it goes to deleteDirectory, where listFiles gives null.
        try {
            if (file.isFile) {
                file.delete()
            } else {
                deleteDirectory(file)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * 创建文件
     *
     * 路径指向应用cache目录：android/data/packagename/cache/LableName/FileName
     *
     */
    fun createExternalCacheFile(moduleName: String, fileName: String): File {
        val dir: File =
            File(AppContext.getApp().getExternalCacheDir()?.absolutePath + File.separator + moduleName)
        if (!dir.exists()) {
            // Only the directory is created here; the returned File is just a path, and the file
            // itself is not created.
            dir.mkdirs()
        }
        return File("$dir${File.separator}$fileName")
    }

    /**
     * 删除目录
     *
     * @param dir 文件或目录
     */
    private fun deleteDirectory(dir: File) {
        var files: Array<File>?
        if (dir.listFiles().also { files = it } != null) {
            // Each child goes back through delete, so subdirectories are emptied depth first. The
            // final dir.delete() then runs on a directory that should be empty.
            for (file in files!!) {
                delete(file)
            }
        }
        dir.delete()
    }

    /**
     * 源文件写到目标文件
     *
     * @param inputStream 源文件输入流
     * @param outStream 目标文件输出流
     * @return  是否拷贝成功
     */
    @JvmOverloads
    fun writeStreamTo(
        inputStream: InputStream?,
        outStream: OutputStream?,
        listener: StreamWriteProgressListener? = null
    ): Boolean {
        try {
            val buf = ByteArray(1024)
            var readSize = inputStream!!.read(buf)
            var totalSize: Long = 0
            var progressTime = 0
            while (-1 != readSize) {
                outStream!!.write(buf, 0, readSize)
                totalSize += readSize.toLong()
                listener?.let {
                    progressTime++
                    if (progressTime > 10) {
                        it.onWriteSizeChanged(totalSize)
                        progressTime = 0
                    }
                }

                readSize = inputStream.read(buf)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            return false
        } finally {
            inputStream?.close()
            outStream?.close()
        }
        return true
    }
}
