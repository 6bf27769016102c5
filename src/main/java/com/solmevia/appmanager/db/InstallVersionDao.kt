/*
 * Room data access for install_version_info, the version and download record of each app.
 */
package com.solmevia.appmanager.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface InstallVersionDao {

    /**
     * Returns null when no row matches appId.
     */
    @Query("SELECT * FROM install_version_info WHERE app_id=:appId")
    suspend fun queryById(appId: String) : InstallVersionInfo?

    @Query("SELECT * FROM install_version_info WHERE app_id IN (:appIds)")
    suspend fun queryByIds(appIds: List<String>) : List<InstallVersionInfo>

    @Query("SELECT * FROM install_version_info")
    suspend fun queryAll(): List<InstallVersionInfo>

    @Query("DELETE FROM install_version_info WHERE app_id=:appId")
    suspend fun delete(appId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(info: InstallVersionInfo)

    /**
     * Matches the row by the entity's primary key; when no row matches, nothing is changed and
     * nothing is inserted.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(info: InstallVersionInfo)

    /**
     * Rewrites only apk_download_bytes, so download progress can be saved without rewriting the
     * other columns.
     */
    @Query("UPDATE install_version_info SET apk_download_bytes=:downloadBytes WHERE app_id=:appId")
    suspend fun updateDownloadBytes(appId: String, downloadBytes: Long)
}
