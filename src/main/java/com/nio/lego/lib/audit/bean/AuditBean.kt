/*
 * Holds one audit result, read from JSON by Gson, with its provider, content type and main detail.
 */
package com.nio.lego.lib.audit.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AuditBean(
    val provider: String?,
    @SerializedName("content_type")
    val contentType: String?,
    val main: DetailBean?
)
