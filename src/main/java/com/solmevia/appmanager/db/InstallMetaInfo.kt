package com.solmevia.appmanager.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.solmevia.appstoreapi.model.Priority
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.bizdata.ChannelReportInfo

@Entity(tableName = "install_meta_info")
data class InstallMetaInfo(
    @PrimaryKey @ColumnInfo(name = "app_id") val appId: String,
    @ColumnInfo(name = "app_icon_url") val iconUrl: String,
    @ColumnInfo(name = "app_name") val appName: String,
    @ColumnInfo(name = "app_package_name") val appPackageName: String,
    @ColumnInfo(name = "install_priority") var priority: Priority,
    @Volatile
    @ColumnInfo(name = "install_status") var status: Status,
    @ColumnInfo(name = "app_channel") val channel: String? = null,
    @ColumnInfo(name = "channel_report_info") var reportInfo: ChannelReportInfo? = null
) {
}
