/*
 * Room DAO for break_info; every method is suspend. Rows can be looked up by taskId, by url
 * (several rows may share one url), or by url and parentFilePath together, where a stored null
 * path never equals the argument. getFileName returns the first matching row's name, or null when
 * no row has that url. The two @Transaction queries read rows and their related data inside one
 * transaction, so the results stay consistent. Inserting an existing taskId replaces the row.
 */
package com.solmevia.sqlite.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface BreakInfoEntryDao {

    @Query("SELECT * FROM break_info")
    suspend fun getAll(): List<BreakInfoEntry>?

    @Query("SELECT * FROM break_info")
    @Transaction
    suspend fun getAllBreakInfoWithBlock(): List<BreakInfoWithBlock>?

    @Query("SELECT * FROM break_info WHERE taskId=:taskId ")
    @Transaction
    suspend fun getBreakInfoWithBlock(taskId:Int):BreakInfoWithBlock?

    @Query("SELECT * FROM break_info WHERE url=:url ")
    suspend fun getBreakpointInfo(url: String):List<BreakInfoEntry>?

    @Query("SELECT * FROM break_info WHERE taskId=:taskId")
    suspend fun getBreakpointInfo(taskId: Int):BreakInfoEntry?

    @Query("SELECT * FROM break_info WHERE url=:url AND parentFilePath=:parentPath")
    suspend fun getBreakpointInfo(url: String, parentPath:String): BreakInfoEntry?

    @Query("SELECT fileName FROM break_info WHERE url=:url")
    suspend fun getFileName(url: String): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBreakpointInfo(breakpointInfo: BreakInfoEntry?): Long?

    @Query("DELETE FROM break_info WHERE taskId = :id")
    suspend fun delete(id:Int)

    @Update
    suspend fun updateBreakpointInfo(breakpointInfo: BreakInfoEntry?): Int?


}
