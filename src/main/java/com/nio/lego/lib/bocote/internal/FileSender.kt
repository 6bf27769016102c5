/*
 * Runs one background thread, in the root process only, that loops forever. Each cycle it first
 * deletes expired files and renames writing files left unfinished for too long to the wrote
 * suffix, then sends files with the wrote suffix in BocUtils.fileComparator order through a
 * blocking callback. All settings are copied once from Builder into read-only fields, so the
 * thread and the builder share no state afterwards. Sending stops at the first failed send or at
 * the size limit, and the remaining files wait for a later cycle.
 */
package com.nio.lego.lib.bocote.internal

import android.util.Log
import com.nio.lego.lib.bocote.BocConfig
import com.nio.lego.lib.core.utils.DeviceUtils
import com.nio.lego.lib.core.utils.FileUtils
import java.io.File
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 *
 * 文件发送器
 * 此发送器运行在root进程，负责定时发送已写完的文件
 * 同时也是一个垃圾清洗器，清洗过期未发送出去的文件子
 */
class FileSender private constructor(builder: Builder) {
    /**
     * 每个周期允许发送的文件总大小
     */
    private val maxFilesSizeOnePeriod: Long = builder.maxFilesSizeOnePeriod

    /**
     * bocote文件保存周期
     */
    private val fileSavingPeriod: Long = builder.fileSavingPeriod

    /**
     * bocote文件发送周期
     */
    private val fileSendingPeriod: Long = builder.fileSendingPeriod

    /**
     * bocote文件超期时间
     */
    private val fileExpiredTime: Long = builder.fileExpiredTime

    /**
     * bocote文件保存路径
     */
    private val saveDirectory: String = builder.saveDirectory!!

    /**
     * 文件写入中后缀
     */
    private val writingFileSuffix: String? = builder.writingFileSuffix

    /**
     * 文件以写完等待发送后缀
     */
    private val wroteFileSuffix: String? = builder.wroteFileSuffix

    /**
     * 文件发送回调
     */
    private val sendFileCallback: SendFileCallback? = builder.sendFileCallback

    /**
     * 防止线程被多次启动
     */
    private val threadStarted = AtomicBoolean()

    /**
     * compareAndSet runs before the root-process check, so the flag is set even outside the root
     * process and later calls do nothing either; at most one thread is ever started per instance.
     */
    fun checkAndRun() {
        if (threadStarted.compareAndSet(false, true) && DeviceUtils.isRootProcess) {
            Thread(Runnable {
                if (BocConfig.isDebug) {
                    Log.i("Bocote", "FileSender thread started")
                }
                while (true) {
                    cleanGarbage()
                    sendFiles()

                    try {
                        // The sleep comes after the work, so the first clean and send happen at
                        // once; an interrupt is only printed and the loop goes on.
                        Thread.sleep(fileSendingPeriod)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }).start()
        }
    }

    /**
     * 清洗垃圾文件
     * 1.删除超期未发送的文件子
     * 2.有可能存在挂掉未收尾的文件子
     */
    private fun cleanGarbage() {
        //删除过期文件子
        val fileDir = File(saveDirectory)
        if (!fileDir.exists() || !fileDir.isDirectory) {
            return
        }

        // list() returns null when the directory cannot be read, and then this cycle's cleaning is
        // skipped.
        val filenames = fileDir.list() ?: return

        val filenamesList: MutableList<String?> = ArrayList(Arrays.asList(*filenames))
        Collections.sort(filenamesList, BocUtils.fileComparator)

        //清理无效文件和对未收尾的文件做收尾操作
        for (filename in filenamesList) {
            val filePath = FileUtils.buildFilePath(saveDirectory, filename!!)

            // Age is measured from the time that BocUtils.getTimeFromFile reads from the file
            // name, not from the file's modified time. With the builder default fileExpiredTime of
            // 0, any file with a positive age is deleted.
            val existTime = System.currentTimeMillis() - BocUtils.getTimeFromFile(filename)

            if (existTime > fileExpiredTime) {
                if (BocConfig.isDebug) {
                    Log.i("Bocote", "Deleting expired file $filePath")
                }
                FileUtils.delete(filePath)
            }

            // A writing file counts as finished once it is older than the saving period plus one
            // minute; with fileSavingPeriod 300000 the threshold is 360000 ms. A file deleted just
            // above still reaches this check.
            if (filename.endsWith(writingFileSuffix!!) && existTime > fileSavingPeriod + 60 * 1000) {
                // 超过一分钟没有更新的写中的文件，被认为异常终止，直接认为已经写完
                val wroteFileName = filePath.replace(writingFileSuffix, wroteFileSuffix!!)
                val fileOfWrote = File(filePath)
                // The result of renameTo is ignored; if the rename fails, the file is seen again
                // in the next cycle.
                fileOfWrote.renameTo(File(wroteFileName))
            }
        }
    }

    /**
     * 发送文件
     * 文件命名规则:
     * 1.时间戳tag文件名，确保没有重复
     * 2.文件名需要按照时间排序，进行优先发送
     */
    private fun sendFiles() {
        val fileDir = File(saveDirectory)
        if (!fileDir.exists() || !fileDir.isDirectory) {
            return
        }

        // Only files with the wrote suffix are offered for sending; files still being written are
        // never passed to the callback.
        val filenames = fileDir.list { dir, name ->
            name.endsWith(wroteFileSuffix!!)
        } ?: return

        val filenamesList: MutableList<String?> = ArrayList(Arrays.asList(*filenames))
        Collections.sort(filenamesList, BocUtils.fileComparator)

        var size: Long = 0
        for (filename in filenamesList) {
            val filePath = FileUtils.buildFilePath(saveDirectory, filename!!)
            // The size is added before the limit check, so the file that would cross the limit is
            // not sent and the cycle stops there. With a limit of 100 and files of 60 and 50 in
            // order, only the first is sent. A limit of 0, the builder default, sends only the
            // first file. The first file of a period is sent even if it alone exceeds the limit.
            val fileSize = File(filePath).length()
            size += fileSize

            if (size > maxFilesSizeOnePeriod && size > fileSize) {
                if (BocConfig.isDebug) {
                    Log.w(
                        "Bocote",
                        "File sending flow control, total size is : $size"
                    )
                }
                break
            }

            if (BocConfig.isDebug) {
                Log.i("Bocote", "Sending file $filePath")
            }

            // The callback must be set or this throws. It runs on the sender thread, so a slow
            // send delays the sleep and the next cycle.
            val sendSuccess = sendFileCallback!!.sendFileSync(filePath)
            if (!sendSuccess) {
                if (BocConfig.isDebug) {
                    Log.w("Bocote", "Sending file failed, file path = $filePath")
                }
                // After a failure, later files in the sorted order are not tried in this cycle.
                break
            }
        }
    }

    /**
     * Defaults are 0 and null, and build() does not validate them; a null saveDirectory makes the
     * constructor throw, and null suffixes or callback throw later inside the thread.
     */
    class Builder {
        fun build(): FileSender {
            return FileSender(this)
        }

        /**
         * 每个周期允许发送的文件总大小
         */
        var maxFilesSizeOnePeriod: Long = 0

        /**
         * bocote文件超期时间
         */
        var fileExpiredTime: Long = 0

        /**
         * bocote文件保存周期
         */
        var fileSavingPeriod: Long = 0

        /**
         * bocote文件发送周期
         */
        var fileSendingPeriod: Long = 0

        /**
         * bocote文件保存路径
         */
        var saveDirectory: String? = null

        /**
         * 文件写入中后缀
         */
        var writingFileSuffix: String? = null

        /**
         * 文件以写完等待发送后缀
         */
        var wroteFileSuffix: String? = null

        /**
         * 文件发送回调
         */
        var sendFileCallback: SendFileCallback? = null

        fun setMaxFilesSizeOnePeriod(maxFilesSizeOnePeriod: Long): Builder {
            this.maxFilesSizeOnePeriod = maxFilesSizeOnePeriod
            return this
        }

        fun setFileExpiredTime(fileExpiredTime: Long): Builder {
            this.fileExpiredTime = fileExpiredTime
            return this
        }

        fun setFileSavingPeriod(fileSavingPeriod: Long): Builder {
            // In debug mode the argument is ignored and BocConfig.fileSavingPeriodDebug is stored
            // in its place.
            this.fileSavingPeriod = if (BocConfig.isDebug) {
                BocConfig.fileSavingPeriodDebug
            } else {
                fileSavingPeriod
            }
            return this
        }

        fun setFileSendingPeriod(fileSendingPeriod: Long): Builder {
            // In debug mode BocConfig.fileSendingPeriodDebug replaces the argument, which changes
            // how long the thread sleeps between cycles.
            this.fileSendingPeriod = if (BocConfig.isDebug) {
                BocConfig.fileSendingPeriodDebug
            } else {
                fileSendingPeriod
            }
            return this
        }

        fun setSaveDirectory(saveDirectory: String?): Builder {
            this.saveDirectory = saveDirectory
            return this
        }

        fun setWritingFileSuffix(writingFileSuffix: String?): Builder {
            this.writingFileSuffix = writingFileSuffix
            return this
        }

        fun setWroteFileSuffix(wroteFileSuffix: String?): Builder {
            this.wroteFileSuffix = wroteFileSuffix
            return this
        }

        fun setSendFileCallback(sendFileCallback: SendFileCallback?): Builder {
            this.sendFileCallback = sendFileCallback
            return this
        }
    }

    /**
     * sendFileSync is called on the sender thread and must return only when the send is done;
     * returning false ends the current sending cycle.
     */
    interface SendFileCallback {
        fun sendFileSync(filePath: String): Boolean
    }
}
