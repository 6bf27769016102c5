/*
 * Converts download breakpoint records between the BreakpointInfo model and the Room entry types,
 * in both directions. A stored row keeps the parent directory as an absolute path plus the bare
 * file name. It keeps the status as its numeric code, which convertToBreakInfo turns back into a
 * status through StatusUtil. convertToBreakInfoWithBlock copies the same fields as convertToEntry
 * and also turns each block into a BlockInfoEntry.
 */
package com.solmevia.sqlite.util

import com.solmevia.okdownload.StatusUtil
import com.solmevia.okdownload.core.breakpoint.BreakpointInfo
import com.solmevia.sqlite.core.BlockInfoEntry
import com.solmevia.sqlite.core.BreakInfoEntry
import com.solmevia.sqlite.core.BreakInfoWithBlock
import java.io.File

object ConvertUtil {
    fun convertToBreakInfo(entry: BreakInfoEntry): BreakpointInfo {
        val info = BreakpointInfo(
            entry.taskId, entry.url, File(entry.parentFilePath), entry.fileName,
            entry.taskOnlyProvidedParentPath, entry.isSupportBreak,
            StatusUtil.getStatus(entry.downloadStatus), entry.totalLength
        )
        // etag and chunked are not constructor arguments, so they are set after construction.
        info.etag = entry.etag
        info.isChunked = entry.chunked
        return info
    }

    fun convertToEntry(breakpointInfo: BreakpointInfo): BreakInfoEntry {
        val infoEntry = BreakInfoEntry()
        infoEntry.taskId = breakpointInfo.id
        infoEntry.url = breakpointInfo.url
        infoEntry.etag = breakpointInfo.etag
        infoEntry.parentFilePath = breakpointInfo.parentFile.absolutePath
        // Stores only the name, left null when file is null.
        infoEntry.fileName = breakpointInfo.file?.name
        infoEntry.taskOnlyProvidedParentPath = breakpointInfo.isTaskOnlyProvidedParentPath
        infoEntry.chunked = breakpointInfo.isChunked
        infoEntry.isSupportBreak = breakpointInfo.isSupportBreak
        infoEntry.downloadStatus = breakpointInfo.downloadStatus.statusCode
        infoEntry.totalLength = breakpointInfo.totalLength
        return infoEntry
    }

    fun convertToBreakInfoWithBlock(breakpointInfo: BreakpointInfo): BreakInfoWithBlock {
        val infoWithBlock = BreakInfoWithBlock()
        val infoEntry = BreakInfoEntry()
        infoEntry.taskId = breakpointInfo.id
        infoEntry.url = breakpointInfo.url
        infoEntry.etag = breakpointInfo.etag
        infoEntry.parentFilePath = breakpointInfo.parentFile.absolutePath
        infoEntry.fileName = breakpointInfo.file?.name
        infoEntry.taskOnlyProvidedParentPath = breakpointInfo.isTaskOnlyProvidedParentPath
        infoEntry.chunked = breakpointInfo.isChunked
        infoEntry.isSupportBreak = breakpointInfo.isSupportBreak
        infoEntry.downloadStatus = breakpointInfo.downloadStatus.statusCode
        infoEntry.totalLength = breakpointInfo.totalLength
        val blocks: MutableList<BlockInfoEntry> = ArrayList()
        val currentBlockCount = breakpointInfo.blockCount
        // Block i keeps i as its index, so a blockCount of 3 yields rows 0, 1 and 2 under the same
        // taskId; a count of 0 gives an empty list.
        for (i in 0 until currentBlockCount) {
            val blockInfo = breakpointInfo.getBlock(i)
            blocks.add(
                BlockInfoEntry(
                    infoEntry.taskId,
                    i,
                    blockInfo.startOffset,
                    blockInfo.contentLength,
                    blockInfo.currentOffset
                )
            )
        }
        // Entry and blocks are attached together, and every block row carries the entry's taskId.
        infoWithBlock.breakInfoEntry = infoEntry
        infoWithBlock.blocks = blocks
        return infoWithBlock
    }
}
