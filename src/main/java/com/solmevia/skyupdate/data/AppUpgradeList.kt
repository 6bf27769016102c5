/*
 * Wraps the app_list JSON array as a list of AppBaseInfo, and the list stays null unless it is
 * set.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class AppUpgradeList : Serializable {
    @Json(name = "app_list")
    var appList: List<AppBaseInfo>? = null
}
