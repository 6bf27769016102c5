/*
 * Routes a successful call to onResponseSuccess only when the data is a DataResponse reporting
 * success; otherwise it goes to onResponseFail unless the shared handler's authFailed consumes it.
 * Failures only pass a non-null throwable to the SSL handshake hook.
 */
package com.nio.lego.lib.core.http

abstract class CoreHttpCallbackWithDataResponse<T> : CoreHttp.CoreHttpCallback<T> {
    override fun onSuccess(data: T?) {
        if (data is DataResponse<*>) {
            if (data.success()) {
                onResponseSuccess(data)
                return
            }

            // 此处应该是登录失败回调
            if (BaseResultCodeHandleLogic.get()?.baseResultCodeHandler?.authFailed(data) == true) {
                return
            }
        }

        onResponseFail(data)
    }

    abstract fun onResponseSuccess(data: T?)

    abstract fun onResponseFail(data: T?): Boolean

    override fun onFail(errCode: Int, throwable: Throwable?) {
        throwable?.let {
            BaseResultCodeHandleLogic.get()?.baseResultCodeHandler?.processSSLHandshakeException(it)
        }
    }
}
