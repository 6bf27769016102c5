/*
 * Describes one file request and validates it with isValid before use. Equality and hashing cover
 * all ten constructor fields in one order, and toString picks a shorter form when
 * Constants.BuildType.official is true.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable
import android.text.TextUtils
import com.solmevia.cloud.common.Constants
import kotlinx.parcelize.Parcelize

/**
 * 文件上传、下载、删除请求实体类
 */
@Parcelize
data class FileInfo(
    var clientId: String,
    var syncId: String = "",
    var name: String = "",
    var path: String = "",
    var downloadPath: String = "",
    var mimeType: String = "",
    var syncType: Int = 0,
    var metaData: String = "",
    var operation: Int,
    var ext: String = ""
) : Parcelable {

    /**
     * Checks fields in declaration order and returns false at the first mismatch, using exactly
     * the fields hashCode uses.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileInfo) return false

        if (clientId != other.clientId) return false
        if (syncId != other.syncId) return false
        if (name != other.name) return false
        if (path != other.path) return false
        if (downloadPath != other.downloadPath) return false
        if (mimeType != other.mimeType) return false
        if (syncType != other.syncType) return false
        if (metaData != other.metaData) return false
        if (operation != other.operation) return false
        if (ext != other.ext) return false

        return true
    }

    /**
     * Starts from clientId and folds in each later field as 31 times the running value plus its
     * hash; syncType and operation add their raw Int values.
     */
    override fun hashCode(): Int {
        var result = clientId.hashCode()
        result = 31 * result + syncId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + downloadPath.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + syncType
        result = 31 * result + metaData.hashCode()
        result = 31 * result + operation
        result = 31 * result + ext.hashCode()
        return result
    }

    override fun toString(): String {
        return if (Constants.BuildType.official) toOfficialString() else toDebugString()
    }

    private fun toDebugString(): String {
        return "FileInfo(clientId='$clientId', syncId='$syncId', name='$name', " +
            "path='$path', downloadPath='$downloadPath', mimeType='$mimeType', " +
            "syncType=$syncType, metaData='$metaData', operation=$operation, ext='$ext')"
    }

    /**
     * Leaves out name, path, downloadPath and metaData, keeping only ids, mimeType, syncType,
     * operation and ext.
     */
    private fun toOfficialString(): String {
        return "FileInfo(clientId='$clientId', syncId='$syncId', mimeType='$mimeType', " +
            "syncType=$syncType, operation=$operation, ext='$ext')"
    }

    // operation must be in 1..3; operations 1 and 2 also need a path and a name
    fun isValid(): Boolean {
        // An empty clientId fails before operation is checked.
        if (TextUtils.isEmpty(clientId)) {
            return false
        }
        // For example, operation 3 with empty path and name passes, operation 2 with a path but no
        // name fails, and 0 or 4 fail at once.
        return if (operation <= 0 || operation > 3) {
            false
        } else if ((operation == 1 || operation == 2) &&
            (TextUtils.isEmpty(path) || TextUtils.isEmpty(name))
        ) {
            false
        } else {
            true
        }
    }
}
