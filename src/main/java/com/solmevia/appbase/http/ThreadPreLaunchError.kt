package com.solmevia.appbase.http

/**
 * 默认 error 回调：委托 [BaseHttpRepository.onCoroutineError]。
 */
internal fun BaseHttpRepository.threadPreLaunchError(code: Int, message: String?) {
    // Message may be null and is passed on without default text.
    onCoroutineError(code, message)
}
