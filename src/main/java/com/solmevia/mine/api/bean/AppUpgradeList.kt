package com.solmevia.mine.api.bean

import com.solmevia.common.bizdata.AppInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The apps that the server has in a newer version; a missing app_list leaves null.
 */
@JsonClass(generateAdapter = true)
class AppUpgradeList {
    @Json(name = "app_list")
    var appList: List<AppInfo>? = null
}
