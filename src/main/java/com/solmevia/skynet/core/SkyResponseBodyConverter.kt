/*
 * A Retrofit converter that reads an OkHttp response body fully into bytes and wraps it, with its
 * content type text, in a SkyResponseBody. A missing content type becomes the string "null".
 */
package com.solmevia.skynet.core

import okhttp3.ResponseBody
import retrofit2.Converter

class SkyResponseBodyConverter : Converter<ResponseBody, SkyResponseBody> {
    override fun convert(value: ResponseBody): SkyResponseBody {
        return SkyResponseBody
            .create(value.contentType().toString(), value.bytes())
    }
}
