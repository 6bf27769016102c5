/*
 * Request body naming an app by id or by package, sent as app_id and uri; either may be null.
 */
package com.solmevia.appmanager.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetAppBaseInfoRequest(
    @Json(name = "app_id")
    val appId: String? = null,

    @Json(name = "uri")
    val packageName: String? = null
)
