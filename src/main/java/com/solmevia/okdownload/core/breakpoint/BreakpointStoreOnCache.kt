/*
 * Implements DownloadStore with in-memory maps guarded by the instance lock. The SparseArray and
 * the filename map are the caller's own objects, so every put, remove and clear here changes them
 * too. The constructor fills keyToId from the stored records, so ids already in use are found
 * again by url, parent folder and filename. findOrCreateId hands out ids, createAndInsert stores
 * the record, and update and onSyncToFilesystemSuccess change it as the engine runs.
 */
package com.solmevia.okdownload.core.breakpoint

import android.util.SparseArray
import com.solmevia.okdownload.DownloadTask
import com.solmevia.okdownload.core.cause.EndCause

/**
 * Keeps the breakpoints in memory, by task id; a task is known by its url and target file, so the
 * same url and file always get the same id.
 */
class BreakpointStoreOnCache(
    private val storedInfos: SparseArray<BreakpointInfo?>,
    fileDirtyList: List<Int>?,
    private val responseFilenameMap: HashMap<String, String>
) : DownloadStore {
    /**
     * The ids are copied, so later marks don't touch the list passed in.
     */
    private val fileDirtyIds = HashSet<Int>(fileDirtyList ?: emptyList())
    /**
     * Maps a task key to its id. It can hold ids that have no record yet, between findOrCreateId
     * and createAndInsert.
     */
    private val keyToId = HashMap<String, Int>()

    init {
        for (i in 0 until storedInfos.size()) {
            storedInfos.valueAt(i)?.let { keyToId[key(it.url, it.parentFile, it.filename)] = it.id }
        }
    }

    /**
     * A null part becomes the text "null", so a task with no filename keys as url|folder|null.
     */
    private fun key(url: String?, parentFile: java.io.File?, filename: String?) = "$url|$parentFile|$filename"

    @Synchronized
    override fun get(id: Int): BreakpointInfo? = storedInfos.get(id)

    @Synchronized
    override fun get(url: String): BreakpointInfo? {
        // SparseArray keeps its keys sorted, so with several records of the same url the one with
        // the lowest id is returned.
        for (i in 0 until storedInfos.size()) {
            val info = storedInfos.valueAt(i)
            if (info?.url == url) return info
        }
        return null
    }

    @Synchronized
    override fun createAndInsert(task: DownloadTask): BreakpointInfo {
        val info = BreakpointInfo(task.id, task.url, task.parentFile, task.filename)
        storedInfos.put(task.id, info)
        return info
    }

    @Synchronized
    override fun findOrCreateId(task: DownloadTask): Int {
        // A new key gets one more than the highest id in use, counting both records and ids
        // already handed out. Example: records 3 and 7, with 9 handed out but not yet inserted,
        // give 10.
        return keyToId.getOrPut(key(task.url, task.parentFile, task.filename)) {
            var max = 0
            for (i in 0 until storedInfos.size()) max = maxOf(max, storedInfos.keyAt(i))
            maxOf(max, keyToId.values.maxOrNull() ?: 0) + 1
        }
    }

    /**
     * False when the store holds no record of this id.
     */
    @Synchronized
    override fun update(breakpointInfo: BreakpointInfo): Boolean {
        // The record is replaced by the one passed in. Its url keeps its latest filename for
        // getResponseFilename.
        if (storedInfos.get(breakpointInfo.id) == null) return false
        val filename = breakpointInfo.filename
        if (breakpointInfo.url != null && filename != null) responseFilenameMap[breakpointInfo.url] = filename
        storedInfos.put(breakpointInfo.id, breakpointInfo)
        return true
    }

    @Synchronized
    override fun remove(id: Int) {
        storedInfos.remove(id)
        fileDirtyIds.remove(id)
        // Removes one key that maps to this id, so the id can't be found again by url and file.
        keyToId.values.remove(id)
    }

    @Synchronized
    override fun getResponseFilename(url: String): String? = responseFilenameMap[url]

    /**
     * Another stored record of the same url and file, whose blocks the task may take over.
     */
    @Synchronized
    override fun findAnotherInfoFromCompare(task: DownloadTask, ignored: BreakpointInfo): BreakpointInfo? {
        for (i in 0 until storedInfos.size()) {
            val info = storedInfos.valueAt(i)
            // Compares the record's full file with the task's, and skips the record by identity,
            // not by equal contents.
            if (info != null && info !== ignored && info.url == task.url && info.file == task.file) return info
        }
        return null
    }

    @Synchronized
    override fun isFileDirty(id: Int): Boolean = fileDirtyIds.contains(id)

    /**
     * The engine calls this once the written bytes are on disk: the block moves on by them.
     */
    @Synchronized
    override fun onSyncToFilesystemSuccess(info: BreakpointInfo, blockIndex: Int, increaseLength: Long) {
        // Advances the block in the stored record. If that record isn't stored, nothing changes.
        storedInfos.get(info.id)?.getBlock(blockIndex)?.increaseCurrentOffset(increaseLength)
    }

    /**
     * Nothing is stored at start or end: ListenerBridge.taskEnd writes the final status through
     * update.
     */
    override fun onTaskStart(id: Int) {}

    override fun onTaskEnd(id: Int, cause: EndCause, exception: Exception?) {}

    override fun getAfterCompleted(id: Int): BreakpointInfo? = null

    @Synchronized
    override fun markFileDirty(id: Int): Boolean = fileDirtyIds.add(id)

    @Synchronized
    override fun markFileClear(id: Int): Boolean = fileDirtyIds.remove(id)

    @Synchronized
    override fun clearDownloadRecord() {
        storedInfos.clear()
        fileDirtyIds.clear()
        keyToId.clear()
        responseFilenameMap.clear()
    }
}
