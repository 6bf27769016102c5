/*
 * Data holder for two nullable strings, bound by Moshi to the JSON keys uri and version_code.
 */
package com.solmevia.appmanager.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileInfoRestBody(
    @Json(name = "uri") var uri: String? = null,
    @Json(name = "version_code") var versionCode: String? = null
)
