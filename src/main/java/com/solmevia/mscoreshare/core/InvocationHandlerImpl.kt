/*
 * Forwards every call on a proxy to a real object. It first rejects methods whose
 * ApkVersionSupport annotation asks for a newer app version than MsCoreClientBase records.
 */
package com.solmevia.mscoreshare.core

import com.solmevia.mscoreshare.anno.ApkVersionSupport
import com.solmevia.mscoreshare.client.MsCoreClientBase
import com.solmevia.mscoreshare.ex.MsCoreErrorCode
import com.solmevia.mscoreshare.ex.MsCoreException
import com.solmevia.skylog.SkyLog
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * invocation handler  -> real object
 */
open class InvocationHandlerImpl(private val mRealObject: Any) : InvocationHandler {

    companion object {
        private const val TAG = "InvocationHandlerImpl"
    }

    private fun checkVersion(minMscoreApkVersion: Int, apkName: String?) {
        // Unknown package names count as version 0, so any positive minimum fails.
        val version = when (apkName) {
            "com.solmevia.mscoreservice" -> MsCoreClientBase.mscoreApkVersion
            "com.solmevia.account" -> MsCoreClientBase.accountApkVersion
            else -> 0
        }
        // Example: minimum 5 with recorded version 4 throws APK_VERSION_NOT_SUPPORT before the
        // real method runs.
        if (version < minMscoreApkVersion) {
            throw MsCoreException(
                MsCoreErrorCode.APK_VERSION_NOT_SUPPORT,
                "the method requires app apk called $apkName version above $minMscoreApkVersion, but current apk version is $version"
            )
        }
    }

    override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
        return try {
            val anno = method.getAnnotation(ApkVersionSupport::class.java)
            if (anno != null) {
                checkVersion(anno.minMscoreApkVersion, anno.apkName)
            }
            if (args != null && args.isNotEmpty()) method.invoke(mRealObject, *args) else method.invoke(mRealObject)
        } catch (e: Exception) {
            SkyLog.e(TAG, e)
            // method.invoke wraps a thrown exception in InvocationTargetException, so rethrowing
            // the cause hands callers the real object's own exception; exceptions without a cause
            // pass through unchanged.
            if (e.cause != null) {
                throw e.cause!!
            } else {
                throw e
            }
        }
    }
}
