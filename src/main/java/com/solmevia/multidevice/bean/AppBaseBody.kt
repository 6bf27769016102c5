/*
 * Immutable JSON body holding an app id and a package name sent as "uri".
 */
package com.solmevia.multidevice.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppBaseBody(
    @Json(name = "app_id") val appId: String? = null,
    @Json(name = "uri") val packageName: String? = null
)
