/*
 * Routes a finished HttpResult to the success callback or to an error path, and clears the loading
 * flag on the way.
 */
package com.solmevia.appbase.http

internal fun BaseHttpRepository.handleLaunchResult(
  strictMode: Boolean,
  showLoading: Boolean,
  success: (Any?) -> Unit,
  error: (errCode: Int, errMsg: String) -> Unit,
  autoDismissLoading: Boolean,
  result: HttpResult<Any?>
) {
  // 结果转换数据成功
  val resultOk = if (strictMode) result.isSucc1() else result.isSucc2()
  // In strictMode, errorCode 0 with null data counts as a failure; otherwise it succeeds and
  // success receives null.
  if (resultOk) {
    // Without autoDismissLoading, loading stays on after success.
    if (showLoading && autoDismissLoading) loading.postValue(false)

    success(result.data)
  } else {
    // 业务数据解析失败回调
    if (showLoading) loading.postValue(false)

    // 错误码10015交给onCoroutineError处理,其余错误走error回调
    val errCode = result.errorCode
    val msg = "请求失败，请稍后再试"
    if (errCode == 10015) {
      onCoroutineError(errCode, result.errorMsg ?: msg)
    } else {
      error(errCode, result.errorMsg ?: msg)
    }
  }
}
