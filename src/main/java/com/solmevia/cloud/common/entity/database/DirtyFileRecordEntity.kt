/*
 * A sync record for one file, stored as a Room row in dirty_file_record and passed between
 * components as a Parcelable. The delete, dirty and syncId values decide the operation code, which
 * convertFileInfo copies into a FileInfo with the file's identity and type fields. isConflict
 * compares two records by server id or local path. Properties declared in the class body are
 * neither columns nor parceled, since Parcelize writes only primary-constructor properties.
 */
package com.solmevia.cloud.common.entity.database

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.solmevia.cloud.common.entity.FileInfo
import kotlinx.parcelize.Parcelize

/**
 * An id of 0 lets Room assign a new key on insert, and the column default of 0 gives priority a
 * value in rows written without it.
 */
@Parcelize
@Entity(tableName = "dirty_file_record")
data class DirtyFileRecordEntity(
    @ColumnInfo(name = "sync_type")
    var syncType: Int,
    @ColumnInfo(name = "status")
    var status: Int,
    @ColumnInfo(name = "file_name")
    var fileName: String,
    @ColumnInfo(name = "local_path")
    var localPath: String,
    @ColumnInfo(name = "remote_path")
    var remotePath: String,
    @ColumnInfo(name = "mime_type")
    var mimeType: String,
    @ColumnInfo(name = "meta_data")
    var metaData: String,
    /**服务器记录的文件id*/
    @ColumnInfo(name = "sync_id")
    var syncId: String,
    @ColumnInfo(name = "totalSize")
    var totalSize: Long,
    @ColumnInfo(name = "finish_size")
    var finishSize: Long,
    @ColumnInfo(name = "finger_print")
    var fingerPrint: String,
    @ColumnInfo(name = "dirty")
    var dirty: Int,
    @ColumnInfo(name = "delete")
    var delete: Int,
    @ColumnInfo(name = "ext")
    var ext: String,
    @ColumnInfo(name = "client_id")
    var clientId: String,
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0,
    @ColumnInfo(name = "decrypt_info")
    var decryptInfo: String = "",
    @ColumnInfo(defaultValue = "0", name = "priority")
    var priority: Int = 0,
) : Parcelable {
    /**服务器时间，不需要保存，所以定义为Ignore*/
    @Ignore
    var serverUpdateTime: Long = 0
    
    /**
     * Like serverUpdateTime, this resets to its initial value after a database read or a parcel
     * round trip.
     */
    @Ignore
    var packageName = ""

    /**
     * Delete takes precedence: delete=1 with dirty=1 gives 3, and dirty=1 with an empty syncId
     * gives 1, because the record has no server id yet.
     */
    val operation: Int
        get() = if (delete == 1) {
            3
        } else if (dirty == 1 && syncId != "") {
            2
        } else {
            1
        }

    fun convertFileInfo(): FileInfo {
        // The arguments are positional, so their order must match FileInfo's constructor.
        return FileInfo(
            clientId,
            syncId,
            fileName,
            localPath,
            "",
            mimeType,
            syncType,
            metaData,
            operation,
            ext
        )
    }

    /**
     * A match on either field counts as a conflict. An empty syncId (a record not yet uploaded)
     * matches no other record's, so only the local path can tie two new records.
     */
    fun isConflict(other: DirtyFileRecordEntity): Boolean {
        // Two records with syncId "a" and paths "/x" and "/y" conflict, but two with empty syncIds
        // and those same paths do not.
        if ((syncId != "" && syncId == other.syncId) || localPath == other.localPath) {
            return true
        }
        return false
    }

    // decryptInfo and priority are left out of the text form
    override fun toString(): String {
        return "DirtyFileRecordEntity(syncType=$syncType, status=$status, fileName=$fileName, localPath=$localPath, remotePath=$remotePath, mimeType=$mimeType, metaData=$metaData, syncId=$syncId, totalSize=$totalSize, finishSize=$finishSize, fingerPrint=$fingerPrint, dirty=$dirty, delete=$delete, ext=$ext, clientId=$clientId, id=$id)"
    }
}
