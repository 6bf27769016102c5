/*
 * Holds app descriptor data that Moshi reads from and writes to JSON through the generated
 * adapter, which maps the snake_case keys to these properties. Every property is nullable and
 * starts as null, so keys missing from the input stay null.
 */
package com.solmevia.common.util

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class AppInfo {
    @Json(name = "apk") public var apk: ApkInfo? = null

    @Json(name = "app_id") public var appId: String? = null

    @Json(name = "channel_app_id") public var channelAppId: String? = null

    @Json(name = "channel_id") public var channelId: String? = null

    @Json(name = "channel_version_id") public var channelVersionId: String? = null

    @Json(name = "ext_info") public var extInfo: Map<String, String?>? = null

    @Json(name = "recommend_id") public var recommendId: String? = null

    @Json(name = "res") public var res: ApkInfo? = null

    @Json(name = "uri") public var uri: String? = null
}
