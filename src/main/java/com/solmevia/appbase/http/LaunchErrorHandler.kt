/*
 * Turns a thrown failure into hidden loading and an error callback with code -1.
 */
package com.solmevia.appbase.http

internal fun BaseHttpRepository.handleLaunchError(
  showLoading: Boolean,
  error: (errCode: Int, errMsg: String) -> Unit,
  e: Throwable
) {
  // 失败回调
  if (showLoading) loading.postValue(false)

  // 过滤协程被取消异常
  if (!canceledByClient(e)) error(-1, getExceptionMsg(e))
}
