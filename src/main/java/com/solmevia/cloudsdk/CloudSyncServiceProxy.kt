/*
 * Forwards each reflective call to proxyObject and keeps a SkyRanger connection to componentName
 * open only while calls are in flight. A counter guarded by the handler's lock connects on the
 * first concurrent call and disconnects when the last one finishes. Exceptions from the target are
 * unwrapped and rethrown.
 */
package com.solmevia.cloudsdk

import android.content.ComponentName
import com.solmevia.skylog.SkyLog
import com.solmevia.skyranger.SkyRanger
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class CloudSyncServiceProxy(
    private val proxyObject: Any, private val componentName: ComponentName
) : InvocationHandler {

    /**
     * Number of calls currently running; it is read and changed only inside synchronized(this).
     */
    private var connectCount = 0

    override fun invoke(proxy: Any?, method: Method, args: Array<Any>?): Any? {
        synchronized(this) {
            if (connectCount == 0) {
                // If connect throws, the count is not raised and the try/finally below is never
                // entered, so no disconnect is attempted.
                SkyRanger.connect(componentName)
            }
            connectCount++
        }
        return try {
            SkyLog.i(
                "SkyCloudService",
                "[CloudSyncServiceProxy] method: ${method.name}, args: ${args.contentToString()}"
            )
            if (args.isNullOrEmpty()) {
                method.invoke(proxyObject)
            } else {
                method.invoke(proxyObject, *args)
            }
        } catch (e: Exception) {
            SkyLog.w("SkyCloudService", e.stackTraceToString())
            // Method.invoke wraps the target's exception in InvocationTargetException. That
            // wrapper is logged and the original exception is rethrown.
            throw (e as? InvocationTargetException)?.targetException ?: e
        } finally {
            synchronized(this) {
                connectCount--
                if (connectCount == 0) {
                    try {
                        SkyRanger.disconnect(componentName)
                    } catch (e: Exception) {
                        SkyLog.w("SkyCloudService", e.stackTraceToString())
                    }
                }
            }
        }
    }
}
