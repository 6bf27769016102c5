/*
 * Moshi-mapped, serializable app wall: the wall units, a background URL, gauss_blur held as
 * bgBlurColor, and version_checksum held as version, all null when absent.
 */
package com.solmevia.market.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class AppWallList : Serializable {
    @Json(name = "app_list")

    var appList: List<AppWallUnit>? = null

    @Json(name = "background_url")

    var backgroundUrl: String? = null

    @Json(name = "gauss_blur")

    var bgBlurColor: String? = null

    @Json(name = "version_checksum")

    var version: String? = null
}
