/*
 * Failure result holding a code, which defaults to 0, and an optional message.
 */
package com.solmevia.multidevice.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FailedInfo(

    @Json(name = "code")
    var code: Int? = 0,

    @Json(name = "msg")
    var msg: String? = null


)
