/*
 * Describes one downloadable package release as mutable, mostly nullable properties bound to
 * snake_case JSON keys, set after the no-argument constructor runs.
 */
package com.solmevia.common.bizdata

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PackageInfo() : Serializable {
    @Json(name = "download_url")
    var downloadUrl: String? = null
    @Json(name = "execution_mode")
    var executionMode: String? = null
    @Json(name = "file_size")
    var fileSize: Long? = null
    @Json(name = "hash_type")
    var hashType: String? = null
    @Json(name = "hash_value")
    var hashValue: String? = null
    @Json(name = "release_at")
    var releaseAt: Long? = null
    @Json(name = "release_note")
    var releaseNote: String? = null
    /**
     * versionCode is the only non-null number and stays 0 until something sets it.
     */
    @Json(name = "version_code")
    var versionCode: Long = 0
    @Json(name = "version_name")
    var versionName: String? = null

    /**
     * Unlike the other strings, isDiff starts as an empty string rather than null.
     */
    @Json(name = "is_diff")
    var isDiff: String? = ""
}
