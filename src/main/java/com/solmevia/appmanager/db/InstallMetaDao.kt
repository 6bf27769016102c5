/*
 * Room data access for the install_meta_info table, where each row is keyed by app_id. Reads
 * return whole rows. updateStatus and updateReportParams each rewrite a single column, so one
 * field can change without loading the row, while insertOrReplace writes the full record.
 */
package com.solmevia.appmanager.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solmevia.appstoreapi.model.Priority
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.bizdata.ChannelReportInfo

@Dao
interface InstallMetaDao {
    @Query("SELECT * FROM install_meta_info WHERE app_id=:appId")
    suspend fun queryById(appId: String): InstallMetaInfo

    @Query("SELECT * FROM install_meta_info WHERE app_id in (:appIds)")
    suspend fun queryByIds(appIds: List<String>) : List<InstallMetaInfo>

    @Query("SELECT * FROM install_meta_info WHERE install_status in (:status)")
    suspend fun queryByStatus(status: List<Status>) : List<InstallMetaInfo>

    @Query("SELECT * FROM install_meta_info WHERE install_priority=:priority")
    suspend fun queryByPriority(priority: Priority) : List<InstallMetaInfo>

    @Query("SELECT * FROM install_meta_info")
    suspend fun queryAll(): List<InstallMetaInfo>

    @Query("DELETE FROM install_meta_info WHERE app_id=:appId")
    suspend fun delete(appId: String)

    /**
     * Any row with the same app_id is removed and this one is written, so the call serves as both
     * the first insert and a full overwrite.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(info: InstallMetaInfo)

    @Query("SELECT COUNT(*) FROM install_meta_info")
    suspend fun recordCount() : Int

    @Query("UPDATE install_meta_info SET install_status=:status WHERE app_id=:appId")
    suspend fun updateStatus(appId: String, status: Status)

    /**
     * reportInfo is bound through the ChannelReportInfo type converter, so the column receives its
     * JSON text.
     */
    @Query("UPDATE install_meta_info SET channel_report_info=:reportInfo WHERE app_id=:appId")
    suspend fun updateReportParams(appId: String, reportInfo: ChannelReportInfo)
}
