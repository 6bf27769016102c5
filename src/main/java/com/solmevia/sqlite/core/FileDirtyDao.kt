/*
 * Room DAO for file_dirty: add a task id, list all ids, or delete one row by its key.
 */
package com.solmevia.sqlite.core

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FileDirtyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFileDirty(entry:FileDirtyEntry)

    /**
     * file_dirty holds only taskId, so each selected row maps to one Int.
     */
    @Query("SELECT * FROM file_dirty")
    suspend fun getAll(): List<Int>?

    @Delete
    suspend fun deleteFileDirty(entry: FileDirtyEntry)
}
