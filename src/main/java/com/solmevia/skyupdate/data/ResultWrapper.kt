/*
 * Holds success, failure and completion callbacks, each defaulting to a no-op.
 */
package com.solmevia.skyupdate.data

class ResultWrapper<T> {
  var onSuccess: (T?) -> Unit = {}
  var onFailed: (errorCode: Int?, message: String?) -> Unit = { _, _ -> }
  var onComplete: () -> Unit = {}
}
