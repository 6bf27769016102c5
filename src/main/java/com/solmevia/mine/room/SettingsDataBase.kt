/*
 * Room database holding the single ignore table, built once per process on first access of
 * INSTANCE, using the application context.
 */
package com.solmevia.mine.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.solmevia.common.util.AppUtil

@Database(version = 1, entities = [IgnoreInfo::class])
abstract class SettingsDataBase : RoomDatabase() {

    abstract fun ignoreInfoDao(): IgnoreInfoDao

    companion object {
        val INSTANCE by lazy {
            // With destructive fallback, a version change that has no migration drops and
            // recreates the table, so stored ignore records are lost.
            Room.databaseBuilder(
                AppUtil.context, SettingsDataBase::class.java, "app_store_settings.db"
            ).fallbackToDestructiveMigration().build()
        }
    }
}
