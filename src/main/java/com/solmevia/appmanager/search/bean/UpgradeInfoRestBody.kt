/*
 * Wraps a list of UpgradeInfo entries under the JSON key app_list.
 */
package com.solmevia.appmanager.search.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpgradeInfoRestBody(
    @Json(name = "app_list")
    var appList: List<UpgradeInfo>?=null)
