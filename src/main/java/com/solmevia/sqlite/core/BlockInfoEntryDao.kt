/*
 * Room DAO for block_info; every method is suspend, so callers run them from a coroutine.
 * Inserting a block whose (taskId, blockId) already exists replaces that row. Rows can be read or
 * removed one block at a time or for a whole task.
 */
package com.solmevia.sqlite.core

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface BlockInfoEntryDao {

    @Query("SELECT * FROM block_info")
    suspend fun getAll(): List<BlockInfoEntry>?

    @Query("SELECT * FROM block_info WHERE taskId=:taskId")
    suspend fun getBlockInfoList(taskId: Int): List<BlockInfoEntry>?

    @Query("SELECT * FROM block_info WHERE taskId=:taskId AND blockId=:blockId")
    suspend fun getBlockInfo(taskId: Int, blockId: Int): BlockInfoEntry?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBlockInfo(blockInfo: BlockInfoEntry?)

    /**
     * Matches the row by the (taskId, blockId) key alone; the argument's other field values play
     * no part.
     */
    @Delete
    suspend fun delete(blockInfo: BlockInfoEntry?)

    @Update
    suspend fun updateBlockInfo(blockInfo: BlockInfoEntry?)

    @Query("DELETE FROM block_info WHERE taskId = :taskId")
    suspend fun delete(taskId: Int)
}
