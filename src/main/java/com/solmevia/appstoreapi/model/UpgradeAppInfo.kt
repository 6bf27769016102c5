/*
 * Describes one upgradable app, holding SuggestAppInfo's fields plus optional channel data, and
 * passes it between Android components as a Parcel.
 */
package com.solmevia.appstoreapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpgradeAppInfo(
    var appId: String?,
    var iconUrl: String?,
    var appName: String?,
    var packageName: String?,
    var appVersionCode: Long?,
    var appVersionName: String?,
    var apkTotalBytes: Long?,
    var channel: String? = null,
    var channelReportInfo: String? = null,
) : Parcelable
