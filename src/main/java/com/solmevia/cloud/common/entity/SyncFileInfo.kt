/*
 * Parcelable record of one synced file: a required client ID plus four strings that default to
 * empty.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SyncFileInfo(
    var clientId:String,
    var syncId:String = "",
    var path:String = "",
    var fingerPrint:String = "",
    var metaData:String = ""
): Parcelable {

}
