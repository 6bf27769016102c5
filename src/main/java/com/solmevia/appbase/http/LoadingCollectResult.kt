/*
 * Sends a finished HttpResult to success or error and clears the loading flag. strictMode picks
 * isSucc1 or isSucc2 as the success test, and a failure without a message gets a fixed default.
 */
package com.solmevia.appbase.http

internal fun BaseHttpRepository.collectLoadingResult(
    result: HttpResult<Any?>,
    strictMode: Boolean,
    showLoading: Boolean,
    success: (Any?) -> Unit,
    error: (Int, String?) -> Unit,
    autoDismissLoading: Boolean
) {
    if (if (strictMode) result.isSucc1() else result.isSucc2()) {
        // On success the flag is cleared only when autoDismissLoading is also true, while on
        // failure it is cleared whenever showLoading is true.
        if (showLoading && autoDismissLoading) {
            loading.postValue(false)
        }
        success(result.data)
    } else {
        if (showLoading) {
            loading.postValue(false)
        }

        val errorCode = result.errorCode
        val errorMsg = result.errorMsg ?: "请求失败，请稍后再试"

        // this error code is routed to the repository instead of the caller's error callback
        if (errorCode == 10015) {
            onCoroutineError(errorCode, errorMsg)
        } else {
            error(errorCode, errorMsg)
        }
    }
}
