/*
 * Generic response envelope decoded by a generated Moshi adapter, with data carrying the typed
 * payload.
 */
package com.solmevia.common.bean

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class BaseResponse<T: Any?>: Serializable {
    var code: Int = 0
    var data: T? = null
    var msg: String = ""
    var timestamp: Long = 0L
}
