/*
 * Models a Gson-mapped server response: a payload of type T plus result code, messages, request
 * id, error data, extra data and server time. The status checks compare resultCode with ResultCode
 * values. display() picks the text to show. checkRequestIdAndShowDisplayMsg then adds the request
 * id or formats the result code. Extra data is turned into a typed object by serializing it to
 * JSON and parsing it again.
 */
package com.nio.lego.lib.core.http

import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.nio.lego.lib.core.utils.JsonUtils
import com.nio.lego.lib.core.utils.StringUtils
import java.lang.reflect.Type

@Keep
open class DataResponse<T> {
    @SerializedName(KEY_DATA)
    var data: T? = null

    @SerializedName(KEY_RESULT_CODE)
    var resultCode: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("request_id")
    var requestId: String? = null

    @SerializedName("display_msg")
    var displayMsg: String? = null

    @SerializedName("debug_msg")
    var debugMsg: String? = null

    @SerializedName("extra_data")
    var extraData: Any? = null

    @SerializedName("err_data")
    var errData: Map<String, String>? = null

    @SerializedName("server_time")
    var serverTime: Long? = null
    var originalRequestData: Map<String, String>? = null
    var throwable: Throwable? = null
    fun success() = ResultCode.SUCCESS.value == resultCode
    fun resourceNotFound() = ResultCode.RESOURCE_NOT_FOUND.value == resultCode
    fun authFail(): Boolean = ResultCode.AUTH_FAILED.value == resultCode
    /**
     * Returns the first non-empty value among displayMsg, message, resultCode and debugMsg, else
     * the throwable's message; e.g. empty displayMsg with message "timeout" yields "timeout".
     */
    open fun display(): String? {
        if (displayMsg != null && displayMsg!!.isNotEmpty()) {
            return displayMsg
        }
        if (message != null && message!!.isNotEmpty()) {
            return message
        }
        if (resultCode != null && resultCode!!.isNotEmpty()) {
            return resultCode
        }
        if (debugMsg != null && debugMsg!!.isNotEmpty()) {
            return debugMsg
        }
        return throwable?.message
    }
    @JvmOverloads
    fun checkRequestIdAndShowDisplayMsg(displayMsg: String? = display()): String? {
        // The request id is added only when the global flag is on and both the text and the id are
        // non-empty.
        return if (HttpConfig.isShowRequestId && !TextUtils.isEmpty(displayMsg) && !TextUtils.isEmpty(requestId)) {
            StringUtils.concat(displayMsg, ",请求ID:", requestId)
        } else if (TextUtils.isEmpty(displayMsg) && !TextUtils.isEmpty(resultCode)) {
            // With no text but a code, a registered handler formats it; otherwise the fixed prefix
            // is prepended.
            val handler = BaseResultCodeHandleLogic.get().baseResultCodeHandler
            if (handler != null) handler.toDisplayMsg(resultCode, this, null) else ("发生错误:" + resultCode)
        } else {
            displayMsg
        }
    }

    val extraDataJson: String
        get() = if (extraData == null) "" else JsonUtils.toJson(extraData)

    fun <F> getExtraDataObject(clazz: Class<F>?): F? {
        // The JSON round trip converts whatever Gson stored for extraData into clazz.
        return if (extraData == null) null else JsonUtils.fromJson(JsonUtils.toJson(extraData), clazz)
    }

    fun <F> getExtraDataObject(type: Type?): F? {
        return if (extraData == null) null else JsonUtils.fromJson(JsonUtils.toJson(extraData), type)
    }

    companion object {
        const val KEY_RESULT_CODE = "result_code"
        const val KEY_DATA = "data"
        const val KEY_EXTRA_DATA = "original_url"
        const val KEY_ORIGINAL_REQUEST_DATA = "original_request_data"

        const val KEY_ORIGINAL_URL = "original_url"
        const val KEY_ORIGINAL_TOKEN = "original_token"
    }
}
