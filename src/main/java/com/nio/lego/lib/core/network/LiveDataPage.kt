/*
 * Holds five optional callbacks, each taking a BaseResponse, so a caller sets only the outcomes it
 * cares about. The setter functions allow lambda syntax such as success { }.
 */
package com.nio.lego.lib.core.network

import androidx.annotation.Keep

@Keep
class LiveDataPage<T> {

    /**
     * Every slot starts null, so callers must check it before invoking.
     */
    var authFail: ((value: BaseResponse<T>) -> Unit)? = null

    var success: ((value: BaseResponse<T>) -> Unit)? = null

    var loading: ((value: BaseResponse<T>) -> Unit)? = null

    var fail: ((value: BaseResponse<T>) -> Unit)? = null

    var error: ((value: BaseResponse<T>) -> Unit)? = null

    fun authFail(call: ((value: BaseResponse<T>) -> Unit)?) {
        authFail = call
    }

    fun success(call: ((value: BaseResponse<T>) -> Unit)?) {
        success = call
    }

    fun loading(call: ((value: BaseResponse<T>) -> Unit)?) {
        loading = call
    }

    fun fail(call: ((value: BaseResponse<T>) -> Unit)?) {
        fail = call
    }

    fun error(call: ((value: BaseResponse<T>) -> Unit)?) {
        error = call
    }
}
