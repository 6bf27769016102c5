/*
 * Wraps a DataResponse with a RequestStatus and builds the user-facing message for it. Companion
 * factories create responses in loading, success, failure, auth-failure and exception states. When
 * the payload type changes, mapResponse carries every field except the data across. display()
 * prefers the inherited text, then a localized message for a known result code, and
 * ServiceException exposes that same text as its message.
 */
package com.nio.lego.lib.core.network

import androidx.annotation.Keep
import androidx.annotation.StringRes

import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.R
import com.nio.lego.lib.core.http.DataResponse
import com.nio.lego.lib.core.http.ResultCode
import com.nio.lego.lib.core.utils.DeviceUtils

/**
 * 接口返回基类
 */
@Keep
open class BaseResponse<T> : DataResponse<T>() {

    /**
     * 请求状态
     */
    var status: RequestStatus? = null

    override fun display(): String? {
        // A non-empty inherited message wins. Otherwise a known code gives its text: resultCode
        // "sign_failed", for example, gives the localized sign-failure text. An unknown or null
        // code falls back on success(), giving empty text when true and the generic server error
        // when false.
        super.display()?.takeIf { it.isNotEmpty() }?.let { return it }
        return resultCode?.let { RES_CODE_MSG_MAP[it] }
            ?: when (success()) {
                true -> ""
                false -> getString(R.string.lg_lib_core_network_server_error)
            }
    }

    /**
     * 转化为推荐的异常
     */
    fun asServiceException(): ServiceException? {
        // Any status other than SUCCESS, including null or LOADING, yields an exception.
        return when (isStatusSuccess()) {
            true -> null
            false -> ServiceException(this)
        }
    }

    fun isNetworkError(): Boolean {
        return DeviceUtils.isNetError(throwable)
    }

    /**
     * 判断请求结果是否成功
     */
    fun isStatusSuccess(): Boolean {
        return status == RequestStatus.SUCCESS
    }

    /**
     * 转化Data为其他数据类型
     */
    fun <D> mapResponse(newData: D?): BaseResponse<D> {
        // Status is copied unchanged, so the new response keeps the original's state; only data is
        // replaced.
        return BaseResponse<D>().also { newResponse ->
            newResponse.status = status
            newResponse.resultCode = resultCode
            newResponse.data = newData
            newResponse.throwable = throwable
            newResponse.debugMsg = debugMsg
            newResponse.requestId = requestId
            newResponse.serverTime = serverTime
            newResponse.displayMsg = displayMsg
            newResponse.extraData = extraData
            newResponse.originalRequestData = originalRequestData
            newResponse.message = message
            newResponse.errData = errData
        }
    }

    fun setRequestServerFail() {
        this.status = RequestStatus.SERVER_FAIL
    }

    fun setRequestSuccess() {
        this.status = RequestStatus.SUCCESS
    }

    class ServiceException(val response: BaseResponse<*>) : Throwable() {
        override val message: String?
            get() = response.display()
    }

    companion object {

        /**
         * AUTH_FAIL is applied after the parentheses, so it overrides the copied status whether or
         * not a response was given.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> newAuthFail(response: BaseResponse<*>? = null): BaseResponse<T> = (response?.mapResponse(response.data as T?) ?: BaseResponse<T>()).apply {
            status = RequestStatus.AUTH_FAIL
        }

        /**
         * All three text fields take the throwable's message, so a null throwable leaves them
         * null.
         */
        fun <T> newException(throwable: Throwable?) = BaseResponse<T>().apply {
            status = RequestStatus.EXCEPTION_FAIL
            resultCode = throwable?.message
            debugMsg = throwable?.message
            displayMsg = throwable?.message
            this.throwable = throwable
        }

        /**
         * The apply binds only to the new empty response, so a non-null response keeps its own
         * status and only a null one becomes SERVER_FAIL. The cast of data is unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> newFail(response: BaseResponse<*>?): BaseResponse<T> = response?.mapResponse(response.data as T?) ?: BaseResponse<T>().apply {
            status = RequestStatus.SERVER_FAIL
        }

        fun <T> newFail(response: BaseResponse<*>?, data: T? = null) = response?.mapResponse(data) ?: BaseResponse<T>().apply {
            status = RequestStatus.SERVER_FAIL
        }

        fun <T> newLoading(data: T? = null) = BaseResponse<T>().apply {
            status = RequestStatus.LOADING
            this.data = data
        }

        fun <T> newSuccess(data: T? = null) = BaseResponse<T>().apply {
            status = RequestStatus.SUCCESS
            resultCode = ResultCode.SUCCESS.value
            this.data = data
        }

        private const val RESOURCE_NOT_FOUND = "resource_not_found"
        private const val AUTH_FAILED = "auth_failed"
        private const val SIGN_FAILED = "sign_failed"
        private const val REQUEST_FORBIDDEN = "request_forbidden"
        private const val INVALID_PARAM = "invalid_param"
        private const val INTERNAL_ERROR = "internal_error"
        private const val FREQUENT_OPERATION = "frequent_operation"

        /**
         * Strings are resolved once when the companion is initialized, so the map keeps the texts
         * of the locale active at that moment.
         */
        val RES_CODE_MSG_MAP = mapOf(
            RESOURCE_NOT_FOUND to getString(R.string.lg_lib_core_network_res_not_found),
            AUTH_FAILED to getString(R.string.lg_lib_core_network_auth_failed),
            SIGN_FAILED to getString(R.string.lg_lib_core_network_sign_failed),
            REQUEST_FORBIDDEN to getString(R.string.lg_lib_core_network_request_forbidden),
            INVALID_PARAM to getString(R.string.lg_lib_core_network_invalid_param),
            INTERNAL_ERROR to getString(R.string.lg_lib_core_network_internal_error),
            FREQUENT_OPERATION to getString(R.string.lg_lib_core_network_frequent_operation)
        )

        internal fun getString(@StringRes resId: Int): String = AppContext.getApp().getString(resId)
    }

}
