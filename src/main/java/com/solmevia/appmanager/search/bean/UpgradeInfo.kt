/*
 * Describes one app's upgrade: an APK version code, a resource version code and a URI, each with a
 * default when absent.
 */
package com.solmevia.appmanager.search.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpgradeInfo(
    @Json(name = "apk_version_code")
    var apkVersionCode:Long = 0,
    @Json(name = "res_version_code")
    var resVersionCode:Int = 0,
    var uri:String? = null)
