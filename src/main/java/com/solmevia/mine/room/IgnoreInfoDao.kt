/*
 * Room access methods for app_ignore_info; every method suspends, so callers must run them in a
 * coroutine, and query returns all rows unfiltered and unordered.
 */
package com.solmevia.mine.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface IgnoreInfoDao {

    @Insert
    suspend fun insert(ignoreInfo: IgnoreInfo)

    @Update
    suspend fun update(ignoreInfo: IgnoreInfo)

    @Delete
    suspend fun delete(ignoreInfo: IgnoreInfo)

    @Query("SELECT * FROM app_ignore_info")
    suspend fun query(): MutableList<IgnoreInfo>
}
