/*
 * Parcelable request naming one app version to install, with its APK download URL, byte size and
 * file hash.
 */
package com.solmevia.appstoreapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InstallVersionParams @JvmOverloads constructor(
    val appId: String,
    val appVersionCode: Int,
    val appVersionName: String,
    val apkDownloadUrl: String,
    val apkTotalBytes: Long,
    val apkFileHashType: String,
    val apkFileHashValue: String,
    val fromDetailApi: Boolean? = null,
) : Parcelable {
    /**
     * Only the id, URL and hash strings are checked; version code, version name and byte count are
     * not.
     */
    fun isValid(): Boolean {
        return appId.isNotEmpty() && apkDownloadUrl.isNotEmpty()
                && apkFileHashType.isNotEmpty() && apkFileHashValue.isNotEmpty()
    }
}
