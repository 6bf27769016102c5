/*
 * Holds a list of app records that is read from and written to the JSON key app_list.
 */
package com.solmevia.appmanager.search.bean

import com.solmevia.common.bizdata.AppInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppUpgradeList(
    @Json(name = "app_list")
    var appList:List<AppInfo>?=null
)
