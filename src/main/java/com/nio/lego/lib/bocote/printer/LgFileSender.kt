/*
 * Lists the finished log files in the writer's directory whose file-name timestamp falls inside a
 * time window. It sorts them with BocUtils.fileComparator and, by default, keeps only the tail of
 * that order whose total size stays within 20MB. Returns null rather than an empty list when
 * nothing qualifies.
 */
package com.nio.lego.lib.bocote.printer

import android.util.Log
import com.nio.lego.lib.bocote.BocConfig
import com.nio.lego.lib.bocote.internal.BocUtils
import com.nio.lego.lib.core.utils.FileUtils
import java.io.File

object LgFileSender {
    private const val maxFilesSize: Long = 20L * 1024 * 1024 // 20MB

    private val saveDirectory: String = LgFileWriter.fileDirectory
    private val wroteFileSuffix = BocConfig.logWroteFileSuffix

    /**
     * Both bounds are exclusive. Only names ending in the "wrote" suffix match, so a file still
     * being written is never listed.
     */
    private fun isLogFileInRange(startTime: Long, endTime: Long, filename: String): Boolean {
        val fileTime = BocUtils.getTimeFromFile(filename)
        return filename.endsWith(wroteFileSuffix) && fileTime > startTime && fileTime < endTime
    }


    fun getLogFiles(startTime: Long, endTime: Long, checkTotalSize: Boolean = true): List<File>? {
        val directory = File(saveDirectory)
        if (!directory.exists() || !directory.isDirectory) return null

        val filesList: Array<String>? =
            directory.list { _, filename -> isLogFileInRange(startTime, endTime, filename) }

        if (filesList.isNullOrEmpty()) return null

        // 按BocUtils的文件比较器排序
        val filenameList: MutableList<String> = ArrayList(listOf(*filesList))
        filenameList.sortWith(BocUtils.fileComparator)

        val results: List<File> = filenameList.map {
            File(FileUtils.buildFilePath(saveDirectory, it))
        }

        // 文件上限不能超20M
        var sizeSum = 0L
        var realIndex = 0
        if (checkTotalSize) {
            // 如果需要判断总大小是否超限，倒序遍历文件列表，寻到大小超限的那个文件实际索引
            for (i in results.indices.reversed()) {
                sizeSum += results[i].length()
                if (sizeSum > maxFilesSize) {
                    realIndex = i + 1
                    if (BocConfig.isDebug) Log.i("Bocote",
                        "LgFileSender files size too large, realIndex = $realIndex")
                    break
                }
            }
        }
        if (realIndex >= 0 && realIndex < results.size) {
            return results.subList(realIndex, results.size)
        }

        return null
    }

    val mergedFile: File?
        get() = null
}
