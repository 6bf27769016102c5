/*
 * Holds success, failure and completion callbacks, each a no-op until assigned.
 */
package com.solmevia.common.bean

class ResultWrapper<T> {
    var onSuccess: (T?) -> Unit = {}
    var onFailed: (errorCode: Int?, errorMsg: String?) -> Unit = { _, _ -> }
    var onComplete: () -> Unit = {}
}
