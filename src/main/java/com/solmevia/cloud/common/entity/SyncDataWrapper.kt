/*
 * Wraps one synced row with its package, table, ids, change kind and extra map as a Parcelable;
 * isDeleted checks for DELETE.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 总的操作
 */
@Parcelize
data class SyncDataWrapper(
    val packageName: String,
    val tableName: String,
    var row: SyncRowWrapper,
    var operation: Operation = Operation.NA,
    val id: String,
    val syncId: String,
    val extra: Map<String, String> = hashMapOf()
) : Parcelable {

    /**
     * Leaves out packageName and extra, unlike the string a data class generates.
     */
    override fun toString(): String =
        "SyncDataWrapper(tableName=$tableName, row=$row, operation=$operation, id=$id, syncId=$syncId)"

}

fun SyncDataWrapper.isDeleted(): Boolean = operation == Operation.DELETE
