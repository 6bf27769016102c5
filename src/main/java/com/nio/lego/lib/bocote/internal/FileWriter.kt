/*
 * Collects strings from any thread and appends them, each followed by a comma and optionally
 * encrypted, to rolling log files in one directory, with all file work done on a single background
 * worker thread. enqueueString applies an optional rate check, puts the string on an unbounded
 * queue and starts the worker on demand. The worker drains the queue in batches, writes them
 * through writeToFile, and closes a file once it is too old or too large by renaming its writing
 * suffix to the wrote suffix, optionally deleting expired files afterwards. flushFile posts an
 * empty marker and blocks for up to five seconds until the worker has closed and renamed every
 * writing file and notified it. stop interrupts the worker, which closes its file on exit and
 * clears the started flag so the next enqueue starts a new thread.
 */
package com.nio.lego.lib.bocote.internal

import android.text.TextUtils
import android.util.Log
import com.nio.lego.lib.bocote.BocConfig
import com.nio.lego.lib.core.utils.FileUtils
import com.nio.lego.lib.core.utils.IoUtils
import com.nio.lego.lib.core.utils.KeyStoreUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class FileWriter private constructor(builder: Builder) {

    companion object {
        private fun runWorker(writer: FileWriter) {
            if (BocConfig.isDebug) {
                Log.i("Bocote", "FileWriter thread started")
            }

            val strList = ArrayList<String>()
            // Resumes a recent writing file of the current user if one exists; otherwise
            // currentFile stays null and the first written line creates a new file.
            writer.currentFile = writer.getLastFile()
            while (true) {
                var isInterrupted = false
                try {
                    // dataQueue为空才采用阻塞读取
                    strList.clear()
                    // Blocks only on an empty queue, and at most fileSavingPeriod ms, so the loop
                    // still wakes often enough to check file age when no data arrives; everything
                    // already queued is then drained without blocking.
                    if (writer.dataQueue.isEmpty()) {
                        var item = writer.dataQueue.poll(writer.fileSavingPeriod, TimeUnit.MILLISECONDS)
                        if (item != null) {
                            strList.add(item)
                        }
                    }
                    while (writer.dataQueue.isNotEmpty()) {
                        // Only this worker removes items, so after isNotEmpty the poll returns an
                        // element.
                        strList.add(writer.dataQueue.poll()!!)
                    }

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    // The loop does not break yet: the batch collected so far is still written and
                    // a pending flush is still handled before exiting.
                    isInterrupted = true
                }

                // 写入文件
                writer.writeToFile(strList)

                // 文件创建超过fileSavingPeriod则关闭文件并进行多余文件清理
                if (writer.currentFile != null && writer.currentFile!!.fileOffset > 0) {
                    if (System.currentTimeMillis() - writer.currentFile!!.createTime > writer.fileSavingPeriod) {
                        writer.closeFile(writer.currentFile)
                        writer.currentFile = null
                        if (writer.cleanGarbageInWriter) {
                            writer.cleanGarbage()
                        }
                    }
                }

                // flush文件
                if (writer.dataQueue.isEmpty() && writer.isFlushingFile.compareAndSet(true, false)) {
                    writer.doFlush()
                    // Wakes the thread waiting in flushFile; it holds the lock from adding the
                    // marker until wait releases it, so this notify cannot arrive before that wait
                    // starts.
                    synchronized(writer.flushingLock) {
                        writer.flushingLock.notifyAll()
                    }
                }

                if (isInterrupted) {
                    break
                }
            }
            Log.i("Bocote", "FileWriter thread exit")
            // Exit cleanup: resetting threadStarted lets checkAndRunThread start a fresh worker on
            // the next enqueue or flush.
            writer.closeFile(writer.currentFile)
            writer.currentFile = null
            writer.workerThread = null
            writer.threadStarted.set(false)
        }
    }

    /**
     * State of the one open output file; fileOffset counts characters appended, including any
     * existing length when a file is resumed.
     */
    class FileInfo {
        var createTime: Long = 0
        var fileName: String? = null
        var filePath: String? = null
        var file: File? = null
        var outputStream: BufferedOutputStream? = null
        var fileOffset: Long = 0

        /**
         * createTime is left as it was.
         */
        fun clear() {
            file = null
            fileName = null
            filePath = null
            outputStream = null
            fileOffset = 0
        }
    }

    /**
     * Rate limiter consulted by enqueueString only when BocConfig.enableQos is set.
     */
    private val qosChecker: QosChecker
    /**
     * Milliseconds; serves as the blocking poll timeout, the maximum age of an open file, and the
     * age limit for resuming a file in getLastFile.
     */
    private val fileSavingPeriod: Long
    private val filePrefix: String?
    private val maxLineLength: Long
    /**
     * A file is closed as soon as its offset exceeds this value after a line.
     */
    private val maxFileLength: Long
    /**
     * Marks files still being written; closing replaces every occurrence of it in the full path
     * string with wroteFileSuffix.
     */
    private val writingFileSuffix: String
    private val wroteFileSuffix: String?
    private val saveDirectory: String
    private var cleanGarbageInWriter: Boolean = false
    private var fileExpiredTime: Long = BocConfig.fileExpiredTime

    private var workerThread: Thread? = null
    /**
     * Unbounded, so producers never block; the worker is its only consumer.
     */
    private val dataQueue: BlockingQueue<String> = LinkedBlockingQueue()
    private val threadStarted = AtomicBoolean()
    private var currentFile: FileInfo? = null
    /**
     * Set by flushFile to request a flush and cleared by the worker when it performs it.
     */
    private var isFlushingFile: AtomicBoolean = AtomicBoolean(false)
    private var flushingLock: Object = Object()

    /**
     * Fluent setters; build fails with a NullPointerException unless saveDirectory and
     * writingFileSuffix are set, and wroteFileSuffix must be set before any file is closed.
     */
    class Builder {
        var maxQosSpeed: Long = 0
        var minQosPeriod: Long = 0
        var maxQosPeriod: Long = 0
        var fileSavingPeriod: Long = 0
        var maxLineLength: Long = 0
        var maxFileLength: Long = 0
        var saveDirectory: String? = null
        var filePrefix: String? = null
        var writingFileSuffix: String? = null
        var wroteFileSuffix: String? = null
        var cleanGarbageInWriter: Boolean = false
        var fileExpiredTime: Long = BocConfig.fileExpiredTime

        fun withSaveDirectory(saveDirectory: String?): Builder {
            this.saveDirectory = saveDirectory
            return this
        }

        fun withMaxQosSpeed(maxQosSpeed: Long): Builder {
            this.maxQosSpeed = maxQosSpeed
            return this
        }

        fun withMinQosPeriod(minQosPeriod: Long): Builder {
            this.minQosPeriod = minQosPeriod
            return this
        }

        fun withMaxQosPeriod(maxQosPeriod: Long): Builder {
            this.maxQosPeriod = maxQosPeriod
            return this
        }

        fun withFileSavingPeriod(fileSavingPeriod: Long): Builder {
            // In debug builds the argument is ignored and the debug period is used instead.
            this.fileSavingPeriod = if (BocConfig.isDebug) BocConfig.fileSavingPeriodDebug else fileSavingPeriod
            return this
        }

        fun withFileExpiredTime(fileExpiredTime: Long): Builder {
            this.fileExpiredTime = fileExpiredTime
            return this
        }

        fun withMaxLineLength(maxLineLength: Long): Builder {
            this.maxLineLength = maxLineLength
            return this
        }

        fun withMaxFileLength(maxFileLength: Long): Builder {
            this.maxFileLength = maxFileLength
            return this
        }

        fun withWritingFileSuffix(writingFileSuffix: String?): Builder {
            this.writingFileSuffix = writingFileSuffix
            return this
        }

        fun withWroteFileSuffix(wroteFileSuffix: String?): Builder {
            this.wroteFileSuffix = wroteFileSuffix
            return this
        }

        fun withFilePrefix(filePrefix: String?): Builder {
            this.filePrefix = filePrefix
            return this
        }

        fun withCleanGarbageInWriter(enable: Boolean): Builder {
            this.cleanGarbageInWriter = enable
            return this
        }

        fun build(): FileWriter {
            return FileWriter(this)
        }
    }

    init {
        qosChecker = QosChecker(builder.maxQosSpeed, builder.minQosPeriod, builder.maxQosPeriod)
        fileSavingPeriod = builder.fileSavingPeriod
        maxLineLength = builder.maxLineLength
        maxFileLength = builder.maxFileLength
        saveDirectory = builder.saveDirectory!!
        filePrefix = builder.filePrefix
        writingFileSuffix = builder.writingFileSuffix!!
        wroteFileSuffix = builder.wroteFileSuffix
        cleanGarbageInWriter = builder.cleanGarbageInWriter
        fileExpiredTime = builder.fileExpiredTime
    }

    /**
     * When QoS is enabled and the checker rejects the string, it is dropped; the worker is started
     * either way.
     */
    fun enqueueString(jsonString: String) {
        if (!BocConfig.enableQos || qosChecker.checkQos(jsonString)) {
            dataQueue.add(jsonString)
        } else {
            if (BocConfig.isDebug) {
                Log.w("Bocote", "Too much log, slow down...")
            }
        }

        checkAndRunThread()
    }

    /**
     * Only one caller at a time gets past the compareAndSet; concurrent callers return at once
     * without waiting. The empty marker wakes the worker's blocking poll and is skipped by
     * writeToFile. After a five-second timeout the request stays pending until the worker consumes
     * it.
     */
    fun flushFile() {
        checkAndRunThread()
        if (isFlushingFile.compareAndSet(false, true)) {
            synchronized(flushingLock) {
                dataQueue.add("")
                try {
                    flushingLock.wait(5000)
                } catch (e: Exception) {
                    isFlushingFile.set(false)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The worker exits after finishing its current pass; the QoS state is reset immediately.
     */
    fun stop() {
        workerThread?.interrupt()
        qosChecker.reset()
    }

    private fun checkAndRunThread() {
        // The compareAndSet guarantees at most one worker at a time; the worker clears the flag
        // itself on exit.
        if (threadStarted.compareAndSet(false, true)) {
            workerThread = Thread {
                runWorker(this)
            }
            workerThread!!.start()
        }
    }

    /**
     * Runs on the worker after a time-based rotation. Each file's age comes from
     * BocUtils.getTimeFromFile on its name: files older than fileExpiredTime are deleted, and
     * leftover writing files older than fileSavingPeriod plus one minute are renamed to the wrote
     * suffix, e.g. with a 60000 ms period only after 120000 ms.
     */
    private fun cleanGarbage() {
        val saveDir = saveDirectory
        val saveDirFile = File(saveDir)
        if (saveDirFile.exists() && saveDirFile.isDirectory) {
            val files = saveDirFile.list()
            if (files == null || files.isEmpty()) {
                return
            }
            val listFiles: MutableList<String?> = files.toMutableList()
            listFiles.sortWith(BocUtils.fileComparator)
            for (i in listFiles.indices) {
                val listedFile = listFiles[i]
                val filePath = FileUtils.buildFilePath(saveDir, listedFile!!)

                // 清理过期文件，数据保存时长上限由fileExpiredTime决定
                val timeLiveInMillis = (System.currentTimeMillis() - BocUtils.getTimeFromFile(listedFile))
                if (timeLiveInMillis > fileExpiredTime) {
                    if (BocConfig.isDebug) {
                        Log.i("Bocote", "Deleting expired file $filePath")
                    }
                    FileUtils.delete(filePath)
                }

                // 清理残留的.writing文件
                // 该文件存活时间必须大于写文件时间，否则会把仍在写入的日志文件移动走
                if (listedFile.endsWith(writingFileSuffix)) {

                    // 一分钟超时
                    if (timeLiveInMillis > fileSavingPeriod + 60 * 1000) {
                        val oldFile = File(filePath)
                        val newFilePath = filePath!!.replace(writingFileSuffix, wroteFileSuffix!!)
                        val newFile = File(newFilePath)
                        oldFile.renameTo(newFile)
                    }
                }
            }
        }
    }

    /**
     * Closes the stream quietly, renames the file to the wrote suffix and clears the info; returns
     * whether the rename succeeded, which current callers ignore.
     */
    private fun closeFile(fileInfo: FileInfo?): Boolean {
        var renameResult = false
        if (fileInfo != null) {
            IoUtils.closeQuietly(fileInfo.outputStream)
            val newFilePath = fileInfo.filePath!!.replace(writingFileSuffix, wroteFileSuffix!!)
            val newFile = File(newFilePath)
            renameResult = fileInfo.file!!.renameTo(newFile)
            fileInfo.clear()
            if (BocConfig.isDebug) {
                Log.i("Bocote", "Close file " + newFile.path)
            }
        }
        return renameResult
    }

    /**
     * Returns null if the directory cannot be prepared or the file cannot be opened, in which case
     * writeToFile drops the rest of its batch.
     */
    private fun createNewFile(): FileInfo? {
        val fileInfo = FileInfo()
        fileInfo.fileOffset = 0
        val userId = BocConfig.userId
        val saveDir = saveDirectory
        val saveDirFile = File(saveDir)
        // A plain file occupying the directory path is deleted so the directory can be created.
        if (saveDirFile.isFile) {
            val ret = saveDirFile.delete()
            if (!ret) {
                return null
            }
        }
        if (!saveDirFile.exists()) {
            val ret = saveDirFile.mkdirs()
            if (!ret) {
                return null
            }
        }
        // The name holds prefix, user id and the creation time in milliseconds, which is what age
        // checks elsewhere read back from the name.
        fileInfo.fileName = filePrefix + "_" + userId + "_" + System.currentTimeMillis() + writingFileSuffix
        fileInfo.filePath = FileUtils.buildFilePath(saveDir, fileInfo.fileName!!)
        fileInfo.file = File(fileInfo.filePath!!)
        fileInfo.createTime = System.currentTimeMillis()
        try {
            // Opened in append mode.
            fileInfo.outputStream = BufferedOutputStream(FileOutputStream(fileInfo.file, true))
            if (BocConfig.isDebug) {
                Log.i("Bocote", "Created new file " + fileInfo.filePath)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
        return fileInfo
    }

    /**
     * Called only by the worker after a flush request. Every writing file in the directory is
     * renamed, not only the current one, including files of other users or left from earlier runs.
     */
    private fun doFlush() {
        if (BocConfig.isDebug) {
            Log.i("Bocote", "Flushing file")
        }

        // The current file is closed here, even if empty; the loop below then renames every remaining
        // writing file in the directory.
        if (currentFile != null) {
            closeFile(currentFile)
            currentFile = null
        }

        val saveDir = saveDirectory
        val saveDirFile = File(saveDir)
        if (saveDirFile.exists() && saveDirFile.isDirectory) {
            val files = saveDirFile.list()
            if (files == null || files.isEmpty()) {
                return
            }
            val listFiles: MutableList<String?> = files.toMutableList()
            listFiles.sortWith(BocUtils.fileComparator)
            for (i in listFiles.indices) {
                val listedFile = listFiles[i]
                if (listedFile!!.endsWith(writingFileSuffix)) {
                    val filePath = FileUtils.buildFilePath(saveDir, listedFile)

                    val oldFile = File(filePath)
                    val newFilePath = filePath!!.replace(writingFileSuffix, wroteFileSuffix!!)
                    val newFile = File(newFilePath)
                    oldFile.renameTo(newFile)
                }
            }
        }
    }

    /**
     * Only the last name in BocUtils.fileComparator order is considered; it is reused when it
     * still has the writing suffix, contains the current user id as a substring and is younger
     * than fileSavingPeriod.
     */
    private fun getLastFile(): FileInfo? {
        val fileInfo = FileInfo()
        fileInfo.fileOffset = 0
        val userId = BocConfig.userId
        val saveDir = saveDirectory
        val saveDirFile = File(saveDir)
        if (saveDirFile.isFile) {
            val ret = saveDirFile.delete()
            if (!ret) {
                return null
            }
        }
        if (!saveDirFile.exists()) {
            val created = saveDirFile.mkdirs()
            if (!created) {
                return null
            }
        }

        val files = saveDirFile.list()
        if (files == null || files.isEmpty()) {
            return null
        }

        val listFiles: MutableList<String?> = files.toMutableList()
        listFiles.sortWith(BocUtils.fileComparator)

        // 查找最后一个文件，若是当前用户正在写的文件且不超过时间，则继续使用
        val index = listFiles.size - 1
        val listedFile = listFiles[index]
        if (listedFile!!.endsWith(writingFileSuffix)
            && listedFile.contains(userId)
            && (System.currentTimeMillis() - BocUtils.getTimeFromFile(listedFile)) < fileSavingPeriod
        ) {
            fileInfo.createTime = BocUtils.getTimeFromFile(listedFile)
            fileInfo.fileName = listedFile
            fileInfo.filePath = FileUtils.buildFilePath(saveDir, fileInfo.fileName!!)
            fileInfo.file = File(fileInfo.filePath!!)
            // Starting from the existing length makes the size limit count content written before
            // the restart.
            fileInfo.fileOffset = fileInfo.file!!.length()
        } else {
            return null
        }

        try {
            fileInfo.outputStream = BufferedOutputStream(FileOutputStream(fileInfo.file, true))
            if (BocConfig.isDebug) {
                Log.i("Bocote", "use last file " + fileInfo.filePath)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
        return fileInfo
    }

    /**
     * Entries that are empty, shorter than two characters or longer than maxLineLength are
     * skipped; with maxLineLength 4096 a 4097-character string is dropped. An IO or encryption
     * error abandons the rest of the batch, leaving the file open for the next batch.
     */
    private fun writeToFile(strList: ArrayList<String>) {
        if (strList.isEmpty()) {
            return
        }
        for (strLine in strList) {
            if (!TextUtils.isEmpty(strLine)) {
                if (strLine.length > maxLineLength || strLine.length < 2) {
                    continue
                }
                // 当前无文件则创建新文件
                if (currentFile == null) {
                    currentFile = createNewFile()
                }
                if (currentFile == null) {
                    return
                }
                try {
                    // Encryption applies to the line alone; the comma separator is appended
                    // afterwards in plain text.
                    val stringToWrite = if (BocConfig.enableEncryption) {
                        KeyStoreUtils.get().encryptWithFastAes(strLine) + ","
                    } else {
                        strLine + ","
                    }
                    currentFile!!.outputStream!!.write(stringToWrite.toByteArray(charset = Charsets.UTF_8))
                    currentFile!!.fileOffset += stringToWrite.length.toLong() // 英文字符长度和字节一致
                } catch (e: IOException) {
                    e.printStackTrace()
                    return
                } catch (e: GeneralSecurityException) {
                    e.printStackTrace()
                    return
                }
            }
            // Checked after every entry, so one file can exceed maxFileLength by at most the last
            // line written to it.
            if (currentFile != null && currentFile!!.fileOffset > maxFileLength) {
                closeFile(currentFile)
                currentFile = null
            }
        }
        // Pushes the buffered bytes to disk once per batch so the file reflects every write.
        if (currentFile != null && currentFile!!.fileOffset > 0) {
            try {
                currentFile!!.outputStream!!.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
