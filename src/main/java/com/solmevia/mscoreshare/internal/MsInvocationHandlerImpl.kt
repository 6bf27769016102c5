/*
 * Wraps a real service object so each proxied call first resets the named service's state in
 * MsCoreProStateManager and logs the method name and host package. Only then does it run the
 * inherited delegation to the real object.
 */
package com.solmevia.mscoreshare.internal

import com.solmevia.mscoreshare.common.MsCoreProStateManager
import com.solmevia.mscoreshare.core.InvocationHandlerImpl
import com.solmevia.mscoreshare.core.MsCoreShareApi
import com.solmevia.skylog.SkyLog
import java.lang.reflect.Method

/**
 *  invocation handler that resets the service state and logs each call before delegating to the real object
 */
class MsInvocationHandlerImpl(private val mRealObject: Any, private val serviceName: String) :
    InvocationHandlerImpl(mRealObject) {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
        try {
            MsCoreProStateManager.resettableManager.reset(serviceName)
            SkyLog.i(TAG, "method:>>>>${method.name}, packageName:" + MsCoreShareApi.context.packageName)
        } catch (e: java.lang.Exception) {
            SkyLog.e(TAG, e)
            // Rethrowing means a failed reset or log aborts the call before the real object is
            // invoked.
            throw e
        }
        return super.invoke(proxy, method, args)
    }

    companion object{
        private const val TAG="MsInvocationHandlerImpl"
    }
}
