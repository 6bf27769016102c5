/*
 * Exposes the repository's onCoroutineError as a plain (Int, String?) callback, passing each code
 * and message through unchanged.
 */
package com.solmevia.appbase.http

internal class CoroutineErrorHandler(
    private val repository: BaseHttpRepository
) : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, errorMsg: String?) {
        repository.onCoroutineError(errorCode, errorMsg)
    }
}
