/*
 * Runs the optional completion callback, and does nothing when it is null.
 */
package com.solmevia.appbase.http

internal fun launchComplete(complete: (() -> Unit)?) {
  // 完成回调
  complete?.invoke()
}
