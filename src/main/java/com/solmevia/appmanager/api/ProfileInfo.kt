/*
 * Holds a profile's id, version code, uri, file URL, hash type and hash value as JSON strings,
 * each nullable and defaulting to null.
 */
package com.solmevia.appmanager.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileInfo(
    var id: String? = null,

    @Json(name = "version_code")
    var versionCode: String? = null,

    @Json(name = "uri")
    var uri: String? = null,

    @Json(name = "file_url")
    var fileUrl: String? = null,

    @Json(name = "hash_type")
    var hashType: String? = null,

    @Json(name = "hash_value")
    var hashValue: String? = null
)
