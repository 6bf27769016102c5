/*
 * Holds one command's result report; every field is nullable and defaults to null, so any subset
 * of the JSON keys can be decoded.
 */
package com.solmevia.multidevice.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each Json name maps a snake_case JSON key onto the property beside it.
 */
@JsonClass(generateAdapter = true)
data class ResultDataBody (
    @Json(name = "cmd_id") var cmdID: String? = null,
    @Json(name = "report_data") var reportData: String? = null,
    @Json(name = "uri") var uri: String? = null,
    @Json(name = "version_code") var versionCode: Long? = null,
    @Json(name = "status") var status: String? = null,
    @Json(name = "failed_info") var failedInfo: FailedInfo? = null,
    @Json(name = "status_timestamp") var statusTimestamp: Long? = null,
    @Json(name = "cmd") var cmdType: String? = null
)
