/*
 * Keeps download breakpoint records in an in-memory cache (a BreakpointStoreOnCache) and mirrors
 * them to a Room database reached through DownloadInitiator.mDownloadDatabase. At construction,
 * every stored breakpoint row with its blocks and the dirty-file list is read in a blocking call
 * and used to seed the cache. After that, reads come from the cache only. Creation and removal
 * write to the database while the caller waits. Dirty flags, block progress and info updates are
 * queued on a single writer thread, and each queued write skips itself if the cache no longer
 * holds the task id.
 */
package com.solmevia.sqlite.core

import android.database.sqlite.SQLiteConstraintException
import android.util.SparseArray
import androidx.annotation.Nullable
import com.solmevia.okdownload.DownloadInitiator
import com.solmevia.okdownload.DownloadTask
import com.solmevia.okdownload.core.Util
import com.solmevia.okdownload.core.breakpoint.BlockInfo
import com.solmevia.okdownload.core.breakpoint.BreakpointInfo
import com.solmevia.okdownload.core.breakpoint.BreakpointStoreOnCache
import com.solmevia.okdownload.core.breakpoint.DownloadStore
import com.solmevia.okdownload.core.cause.EndCause
import com.solmevia.sqlite.util.ConvertUtil
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SqliteDownloadStore : DownloadStore {
    /**
     * Maps each stored URL to its file name. It must be initialized before the init block, because
     * the allBreakpointInfo getter called there writes into it.
     */
    private val responseFilenameMap: HashMap<String, String> = HashMap()
    private val onCache: BreakpointStoreOnCache

    init {
        // The init block blocks the constructing thread until both database reads finish, so the
        // cache starts with the full persisted state.
        val fileDirtyList = runBlocking {
            DownloadInitiator.mDownloadDatabase.fileDirtyDao().getAll()
        }
        onCache = BreakpointStoreOnCache(allBreakpointInfo, fileDirtyList, responseFilenameMap)
    }

    /**
     * This property has no backing field, so each access queries the database again and rebuilds
     * the whole SparseArray.
     */
    private val allBreakpointInfo: SparseArray<BreakpointInfo?>
        get() {
            val infosWithBlock = runBlocking {
                DownloadInitiator.mDownloadDatabase.breakInfoDao()
                    .getAllBreakInfoWithBlock()
            }
            val infosById = SparseArray<BreakpointInfo?>()
            for (infoWithBlock in infosWithBlock.orEmpty()) {
                // Every stored entry needs a non-null url, or loading throws NullPointerException.
                // If two entries share a URL, the later one overwrites the file name, and a null
                // file name is stored as an empty string.
                responseFilenameMap[infoWithBlock.breakInfoEntry.url!!] =
                    infoWithBlock.breakInfoEntry.fileName ?: ""
                val breakpointInfo = ConvertUtil.convertToBreakInfo(infoWithBlock.breakInfoEntry)
                // Blocks are added in the order the DAO returns them, which becomes their block
                // index in the BreakpointInfo.
                for (blockInfo in infoWithBlock.blocks) {
                    breakpointInfo.addBlock(
                        BlockInfo(
                            blockInfo.startOffset,
                            blockInfo.contentLength,
                            blockInfo.currentOffset
                        )
                    )
                }
                // Entries are keyed by task id, so a repeated taskId keeps only the last info.
                infosById.put(infoWithBlock.breakInfoEntry.taskId, breakpointInfo)
                Util.d(TAG, "getAllBreakpointInfo $breakpointInfo")
            }
            return infosById
        }


    override fun clearDownloadRecord() {
        Util.d(TAG, "clearDownloadRecord")
        // The cache is cleared at once. The table wipe runs later on GlobalScope, outside the
        // writer queue, so it is not ordered against writes that are already queued.
        onCache.clearDownloadRecord()
        GlobalScope.launch {
            DownloadInitiator.mDownloadDatabase.clearAllTables()
        }
    }

    override fun createAndInsert(task: DownloadTask): BreakpointInfo {
        val breakpointInfo = onCache.createAndInsert(task)
        // The caller waits for the insert to finish, so the row exists before any queued update
        // for this id can run.
        runBlocking {
            val rowId = DownloadInitiator.mDownloadDatabase.breakInfoDao()
                .insertBreakpointInfo(ConvertUtil.convertToEntry(breakpointInfo))
            Util.d(TAG, " createAndInsert res:$rowId ${task.id}")
        }
        return breakpointInfo
    }

    override fun findAnotherInfoFromCompare(
        task: DownloadTask,
        ignored: BreakpointInfo
    ): BreakpointInfo? {
        return onCache.findAnotherInfoFromCompare(task, ignored)
    }

    override fun findOrCreateId(task: DownloadTask): Int {
        return onCache.findOrCreateId(task)
    }

    override fun get(id: Int): BreakpointInfo? {
        return onCache.get(id)
    }

    @Nullable
    override fun getAfterCompleted(id: Int): BreakpointInfo? {
        // Always returns null, whatever the id.
        return null
    }

    override fun getResponseFilename(url: String): String? {
        return onCache.getResponseFilename(url)
    }

    override fun isFileDirty(id: Int): Boolean {
        return onCache.isFileDirty(id)
    }

    override fun markFileClear(id: Int): Boolean {
        Util.d(TAG, "markFileClear $id")
        // The write is queued only when the cache reports a change. The caller gets true at once,
        // before the row is deleted.
        if (onCache.markFileClear(id)) {
            launchInOrder {
                // If the task was removed before this queued write runs, the database is not
                // touched, so the deletion stays in effect.
                if (onCache.get(id) == null) {
                    Util.d(
                        TAG,
                        "markFileClear download task id: $id is deleted"
                    )
                    return@launchInOrder
                }
                DownloadInitiator.mDownloadDatabase.fileDirtyDao()
                    .deleteFileDirty(FileDirtyEntry(id))
            }
            return true
        }
        return false
    }

    override fun markFileDirty(id: Int): Boolean {
        Util.d(TAG, "markFileDirty $id")
        // Dirty state follows the same pattern as markFileClear: the cache changes first, then the
        // database insert is queued.
        if (onCache.markFileDirty(id)) {
            launchInOrder {
                if (onCache.get(id) == null) {
                    Util.d(
                        TAG,
                        "markFileDirty download task id: $id is deleted"
                    )
                    return@launchInOrder
                }
                DownloadInitiator.mDownloadDatabase.fileDirtyDao().insertFileDirty(FileDirtyEntry(id))
            }
            return true
        }
        return false
    }

    @Synchronized
    @Throws(IOException::class)
    override fun onSyncToFilesystemSuccess(
        info: BreakpointInfo,
        blockIndex: Int,
        increaseLength: Long
    ) {
        onCache.onSyncToFilesystemSuccess(info, blockIndex, increaseLength)

        // Block fields are copied now, so the queued write stores progress as of this call even if
        // the block keeps advancing.
        val blockInfoEntry = BlockInfoEntry().apply {
            taskId = info.id
            this.blockId = blockIndex
            currentOffset = info.getBlock(blockIndex).currentOffset
            contentLength = info.getBlock(blockIndex).contentLength
            startOffset = info.getBlock(blockIndex).startOffset
        }
        launchInOrder {
            if (onCache.get(info.id) == null) {
                Util.d(
                    TAG,
                    "onSyncToFilesystemSuccess download task id: " + info.id + " is deleted"
                )
                return@launchInOrder
            }
            DownloadInitiator.mDownloadDatabase.blockInfoDao()
                .updateBlockInfo(blockInfoEntry)
        }
    }

    override fun onTaskEnd(id: Int, cause: EndCause, exception: Exception?) {
        // Only logs. Nothing is written to the cache or the database when a task ends.
        Util.d(TAG, "onTaskEnd:$id, cause:$cause")
    }

    override fun onTaskStart(id: Int) {
        onCache.onTaskStart(id)
    }

    override fun remove(id: Int) {
        Util.d(TAG, "remove: $id")
        // The cache entry is removed before the blocking delete. Writes still queued for this id
        // then find no cache entry and skip themselves.
        onCache.remove(id)
        runBlocking<Unit> {
            DownloadInitiator.mDownloadDatabase.breakInfoDao().delete(id)
        }
    }

    @Synchronized
    override fun update(breakpointInfo: BreakpointInfo): Boolean {
        // The cache result is returned without waiting for the database write.
        val update = onCache.update(breakpointInfo)

        // The block values are captured before launch, so later block changes do not affect them.
        val blockCount = breakpointInfo.blockCount
        val blockEntries = (0 until blockCount).map { i ->
            val block = breakpointInfo.getBlock(i)
            BlockInfoEntry(
                breakpointInfo.id,
                i,
                block.startOffset,
                block.contentLength,
                block.currentOffset
            )
        }
        launchInOrder {
            if (onCache.get(breakpointInfo.id) == null) {
                Util.d(
                    TAG,
                    "update download task id: " + breakpointInfo.id + " is deleted"
                )
                return@launchInOrder
            }
            // The info row is updated first, then the blocks are inserted one by one.
            val res = DownloadInitiator.mDownloadDatabase.breakInfoDao()
                .updateBreakpointInfo(ConvertUtil.convertToEntry(breakpointInfo))
            Util.d(TAG, "update onCache.get(breakpointInfo.id) is exist:" + onCache.get(breakpointInfo.id) + " res:" + res)
            // The try wraps the whole loop, so a constraint failure stops the remaining inserts.
            // For example, with 3 blocks, if block 1 fails then block 2 is never written.
            try {
                for (entry in blockEntries) {
                    DownloadInitiator.mDownloadDatabase.blockInfoDao().insertBlockInfo(entry)
                }
            } catch (e: SQLiteConstraintException) {
                Util.d(
                    TAG,
                    "update block info error:" + e.message )
            }
        }
        return update
    }

    override fun get(url: String): BreakpointInfo? {
        return onCache.get(url)
    }

    companion object {
        private const val TAG = "SqliteDownloadStore"

        /**
         * A single thread runs the queued writes one at a time.
         */
        private val writer = Executors.newSingleThreadExecutor()

        // Each write finishes on the one writer thread before the next starts, so the database
        // takes them in the order they were launched; the engine's threads never wait on them.
        private fun launchInOrder(write: suspend CoroutineScope.() -> Unit) =
            writer.execute { runBlocking(block = write) }
    }
}
