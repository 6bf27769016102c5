/*
 * Describes one downloadable update package as read from JSON through a Moshi adapter: size, md5
 * checksum, download URL, version name and code, diff flag, release note and time, and execution
 * mode.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every field except versionCode is nullable and starts as null, so absent keys stay null.
 * Serializable lets the object be passed where Java serialization is used.
 */
@JsonClass(generateAdapter = true)
class PackageInfo : Serializable{

    @Json(name = "file_size")
    var fileSize: Long? = null

    var md5: String? = null

    @Json(name = "download_url")
    var downloadUrl: String? = null

    @Json(name = "version_name")
    var versionName: String? = null

    /**
     * The only non-null field; it stays 0 when the JSON has no version_code.
     */
    @Json(name = "version_code")
    var versionCode: Long = 0

    /**
     * Held as a string rather than a Boolean, so callers compare text values.
     */
    @Json(name = "is_diff")
    var isDiff: String? = null

    @Json(name = "release_note")
    var releaseNote: String? = null

    @Json(name = "release_at")
    var releaseAt: String? = null

    @Json(name = "execution_mode")
    var executionMode: String? = null
}
