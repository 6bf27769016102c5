/*
 * Room database declaration that ties the three entities to schema version 2 and exposes one DAO
 * per table.
 */
package com.solmevia.sqlite.core

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [BlockInfoEntry::class, BreakInfoEntry::class, FileDirtyEntry::class], version = 2, exportSchema = false)
abstract class DownloadDatabase :RoomDatabase(){
    abstract fun blockInfoDao(): BlockInfoEntryDao
    abstract fun breakInfoDao(): BreakInfoEntryDao

    abstract fun fileDirtyDao(): FileDirtyDao
}
