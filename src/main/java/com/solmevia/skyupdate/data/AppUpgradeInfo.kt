/*
 * A serializable model of one upgrade entry: the new apk version code, the resource version and
 * the uri, read from snake_case JSON.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class AppUpgradeInfo : Serializable {

    // 新版本的apk的版本version code
    @Json(name = "apk_version_code")
    var apkVersionCode: Long = 0L

    // 新版本的uri中的res的版本version
    @Json(name = "res_version_code")
    var resVersionCode: Int = 0

    var uri: String? = null
}
