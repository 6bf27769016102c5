package com.nio.lego.lib.core.network.interceptor

import com.nio.lego.lib.core.utils.CryptoUtils
import okhttp3.FormBody

object RequestParamUtils {

    /** A random 32-character nonce. */
    fun rand32(): String = CryptoUtils.getRandomStr(32)

    /** A form builder holding the fields of body, already encoded. */
    fun newFormBuilder(body: FormBody): FormBody.Builder {
        val builder = FormBody.Builder()
        for (i in 0 until body.size) {
            builder.addEncoded(body.encodedName(i), body.encodedValue(i))
        }
        return builder
    }
}
