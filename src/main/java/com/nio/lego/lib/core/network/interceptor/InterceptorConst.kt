/*
 * Two OkHttp media types, parsed once when the object is first used: form-encoded, and JSON in
 * UTF-8.
 */
package com.nio.lego.lib.core.network.interceptor

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object InterceptorConst {
    val FORM_URLENCODED_TYPE: MediaType = "application/x-www-form-urlencoded".toMediaType()
    val JSON_CONTENT_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()
}
