/*
 * Room entity for block_info, with one row per block of a task. Rows are keyed by the pair
 * (taskId, blockId) and hold the block's start offset, content length and current offset. taskId
 * must name an existing break_info row. Once foreign keys are enabled, deleting that row or
 * changing its taskId cascades to its blocks.
 */
package com.solmevia.sqlite.core

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore

/**
 * 单个任务块信息实体类
 * block的起始点位置信息。
 * */
@Entity(
    tableName = "block_info",
    primaryKeys = ["taskId", "blockId"],
    foreignKeys =
    [
        ForeignKey(
            entity = BreakInfoEntry::class,
            parentColumns = ["taskId"],
            childColumns = ["taskId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
class BlockInfoEntry {

    var taskId:Int = 0
    var blockId:Int = 0

    @ColumnInfo
    var startOffset:Long=0

    @ColumnInfo
    var contentLength:Long = 0

    // 多线程下载时的当前位置
    @ColumnInfo
    var currentOffset:Long = 0

    constructor()

    @Ignore
    constructor(
        taskId: Int,
        blockId: Int,
        startOffset: Long,
        contentLength: Long,
        currentOffset: Long
    ) {
        this.taskId = taskId
        this.blockId = blockId
        this.startOffset = startOffset
        this.contentLength = contentLength
        this.currentOffset = currentOffset
    }
}
