/*
 * Coroutine exception handler that only logs uncaught failures of dispatcher jobs under the
 * installer log tag.
 */
package com.solmevia.appmanager.install

import com.solmevia.skylog.SkyLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The context key comes from the caller, so the element is stored under whatever key is passed.
 */
class DispatcherExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        SkyLog.e("Installer.AppManagerService", exception, "dispatcher job error")
    }
}
