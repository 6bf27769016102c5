/*
 * Adapts a repository into an (Int, String?) callback that forwards every error to its
 * onCoroutineError.
 */
package com.solmevia.appbase.http

private class BaseHttpRepositoryCoroutineErrorHandler(
    private val repository: BaseHttpRepository
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) = repository.onCoroutineError(code, message)
}
